/*
 * Collapses the result maps into one master map whose NAMES entry lists one map of parsed fields
 * for each input map.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutputListResultsDecorator extends ResultsDecorator
{
	private ResultsDecorator decorator;
	
	public OutputListResultsDecorator(ResultsDecorator decorator)
	{
		this.decorator = decorator;
	}

	
	public List<Map<String, Object>> decorate(List<Map<String, Object>> maps)
	{
		maps = decorator.decorate(maps);
		
		@SuppressWarnings("unchecked")
		Map<String,Object> masterMap = null;
		List<Map<String, Object>> namesList = new ArrayList<Map<String, Object>>();
		
		for (Map<String, Object> map : maps)
		{
			Map<String, Object> nameMap = new HashMap<String, Object>();
			// Moves each parsed element with no suffix, suffix 2 and suffix 3 out of the source
			// map, so these fields exist only in the NAMES entry.
			copyMap(map, nameMap, "");
			copyMap(map, nameMap, "2");
			copyMap(map, nameMap, "3");
			namesList.add(nameMap);
			
			// The master is copied from the first map after its parsed fields were moved, so it
			// holds only that map's remaining fields.
			if (masterMap == null)
			{
				masterMap = new HashMap<String, Object>(map);
				masterMap.put(NameParserResults.NAMES, namesList);
			}
			// A secondary-results marker on any of the maps marks the whole record as a firm.
			if (map.containsKey(NameParserResults.HAS_SECONDARY_PARSER_RESULTS))
				masterMap.put(NameParserResults.IS_FIRM, true);
		}
		
		maps.clear();
		maps.add(masterMap);
		
		return maps;
	}

	
	private void copyMap(Map<String, Object> inputMap, 
			Map<String, Object> outputMap, 
			String fieldSuffix)
	{
		for (String element : NameParserResults.parsedElements)
		{
			String fieldName = element + fieldSuffix;
			if (inputMap.containsKey(fieldName))
			{
				outputMap.put(fieldName, inputMap.get(fieldName));
				inputMap.remove(fieldName);
			}
		}
	}
}
