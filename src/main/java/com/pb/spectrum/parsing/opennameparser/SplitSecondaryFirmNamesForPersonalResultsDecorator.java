/*
 * Moves the secondary firm fields of the first result into a separate firm result, which is added
 * after the existing results.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitSecondaryFirmNamesForPersonalResultsDecorator extends ResultsDecorator
{
	private ResultsDecorator decorator;
	
	public SplitSecondaryFirmNamesForPersonalResultsDecorator(ResultsDecorator decorator)
	{
		this.decorator = decorator;
	}

	
	public List<Map<String, Object>> decorate(List<Map<String, Object>> maps)
	{
		maps = decorator.decorate(maps);
		List<Map<String, Object>> splitMaps = new ArrayList<Map<String, Object>>();

		// An empty list passes through unchanged, and only the first map is checked for the
		// secondary-results marker.
		if (maps.size() > 0)
		{
			Map<String, Object> map = maps.get(0);
			
			if (map.containsKey(NameParserResults.HAS_SECONDARY_PARSER_RESULTS))
			{
				Map<String, Object> splitMap = new HashMap<String, Object>();
				for (String fieldName : NameParserResults.secondaryParserElements)
				{
					if (map.containsKey(fieldName))
					{
						splitMap.put(fieldName, map.get(fieldName));
						// Each field is removed from the original so that it appears only in the
						// new firm map.
						map.remove(fieldName);
					}
				}
				splitMap.put(NameParserResults.IS_PERSONAL, false);
				splitMap.put(NameParserResults.IS_FIRM, true);
		
				splitMaps.add(splitMap);
			}
		}

		maps.addAll(splitMaps);
		return maps;
	}
}
