/*
 * Splits each result map into one map for each filled name slot (no suffix, suffix 2, suffix 3).
 * Each new map holds the slot's values under the unsuffixed field names.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplitConjoinedNamesResultsDecorator extends ResultsDecorator
{
	private ResultsDecorator decorator;
	
	public SplitConjoinedNamesResultsDecorator(ResultsDecorator decorator)
	{
		this.decorator = decorator;
	}

	
	public List<Map<String, Object>> decorate(List<Map<String, Object>> maps)
	{
		maps = decorator.decorate(maps);
		List<Map<String, Object>> splitMaps = new ArrayList<Map<String, Object>>();

		for (Map<String, Object> map : maps)
		{
			// For each map the slots are taken in the order no suffix, 2, 3, and an empty slot
			// gives null and is skipped; a map holding X and X2 therefore produces two maps.
			Map<String, Object> splitMap = GetSplitConjoinedMap(map, "");
			if (splitMap != null)
				splitMaps.add(splitMap);
	
			splitMap = GetSplitConjoinedMap(map, "2");
			if (splitMap != null)
				splitMaps.add(splitMap);
	
			splitMap = GetSplitConjoinedMap(map, "3");
			if (splitMap != null)
				splitMaps.add(splitMap);
		}
	
		// After the split, the suffixed fields would repeat data, so every field with suffix 2 or
		// 3 is removed from all output maps.
		removeObsoleteFields(splitMaps, "2");
		removeObsoleteFields(splitMaps, "3");
	
		return splitMaps;
	}
	

	@SuppressWarnings("unchecked")
	private Map<String,Object> GetSplitConjoinedMap(Map<String, Object> map, 
			String fieldSuffix)
	{
		boolean hasSplitResults = false;
		// Starts from a full copy so that the non-parsed fields are kept in each split map.
		Map<String,Object> splitMap = new HashMap<String, Object>(map);

		for (String fieldName : NameParserResults.parsedElements)
		{
			// Each element takes its value from this slot or is removed, so values from another
			// slot never carry over.
			if (map.containsKey(fieldName + fieldSuffix))
			{
				splitMap.put(fieldName, map.get(fieldName + fieldSuffix));
				hasSplitResults = true;
			}
			else if (splitMap.containsKey(fieldName))
			{
				splitMap.remove(fieldName);
			}
			// IS_FIRM is the opposite of IS_PERSONAL, which must be present in the map.
			splitMap.put(NameParserResults.IS_FIRM, !Boolean.parseBoolean(splitMap.get(NameParserResults.IS_PERSONAL).toString()));
		}

		if (!hasSplitResults)
			splitMap = null;

		return splitMap;
	}


	private void removeObsoleteFields(List<Map<String, Object>> maps, String fieldSuffix)
	{
		for (Map<String, Object> map : maps)
		{
			for (String fieldName : NameParserResults.parsedElements)
			{
				if (map.containsKey(fieldName + fieldSuffix))
				{
					map.remove(fieldName + fieldSuffix);
				}
			}
		}
	}
}
