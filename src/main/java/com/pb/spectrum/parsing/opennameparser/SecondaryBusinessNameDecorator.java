/*
 * Marks the first result as a conjoined firm when it holds a firm name, a firm conjunction and
 * trailing data, and then drops the trailing data.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.util.List;
import java.util.Map;

public class SecondaryBusinessNameDecorator extends ResultsDecorator 
{
	private ResultsDecorator decorator;

	public SecondaryBusinessNameDecorator(ResultsDecorator decorator)
	{
		this.decorator = decorator;
	}


	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> decorate(List<Map<String, Object>> maps)
	{
		maps = decorator.decorate(maps);
		// Only the first map is examined, so the wrapped decorator must return at least one.
		Map<String,Object> outputMap = maps.get(0);

		if (outputMap.containsKey(NameParserResults.TRAILING_DATA) &&
				outputMap.containsKey(NameParserResults.FIRM_CONJUNCTION) &&
				outputMap.containsKey(NameParserResults.FIRM_NAME))
		{
			outputMap.put(NameParserResults.IS_FIRM, true);
			outputMap.put(NameParserResults.IS_CONJOINED, true);
			outputMap.remove(NameParserResults.TRAILING_DATA);
		}
		return maps;
	}
}
