/*
 * Parses the text that trails a firm conjunction as a separate name and writes its firm name and
 * suffix back into the caller's input map.
 */
package com.pb.spectrum.parsing.opennameparser;

import com.g1.component.datasight.openparser.runtime.GrammarCache;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntimeManager;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class SecondaryFirmNameParser extends NameParser
{
	public SecondaryFirmNameParser(LibraryRuntimeManager libMgr,
			GrammarCache cache, String domain, String defaultCulture)
			throws Exception
	{
		super(libMgr, cache, domain, defaultCulture);
	}

	
	@Override
	public NameParserResults parse(Map input) throws Exception
	{
		// Returned unchanged when there is nothing to parse, so the caller receives an unparsed
		// result rather than null.
		NameParserResults secondaryResults = new NameParserResults();

		if (input.containsKey(NameParserResults.FIRM_CONJUNCTION) &&
			input.containsKey(NameParserResults.TRAILING_DATA))
		{
			Object trailingData = input.get(NameParserResults.TRAILING_DATA);
			// Null or whitespace-only trailing data is skipped.
			if ((trailingData != null) && !trailingData.toString().trim().equals(""))
			{
				Map secondaryMap = new HashMap();
				secondaryMap.put(NameParserResults.NAME, trailingData);
				// The inherited parser runs on a new map that holds only the trailing text under
				// NAME.
				secondaryResults = super.parse(secondaryMap);
				
				if (secondaryResults.isParsed())
				{
					secondaryMap = secondaryResults.outputResults().get(0);
					input.put(NameParserResults.HAS_SECONDARY_PARSER_RESULTS, true);
					// personal is the flag copied from the host parser: a personal host gets the
					// firm fields without a suffix, and a business host gets them with suffix 2 so
					// that its own FIRM_NAME is kept.
					if (personal)
					{
						input.put(NameParserResults.FIRM_NAME,  secondaryMap.get(NameParserResults.FIRM_NAME));
						input.put(NameParserResults.FIRM_SUFFIX,  secondaryMap.get(NameParserResults.FIRM_SUFFIX));
					}
					else
					{
						input.put(NameParserResults.FIRM_NAME + "2",  secondaryMap.get(NameParserResults.FIRM_NAME));
						input.put(NameParserResults.FIRM_SUFFIX + "2",  secondaryMap.get(NameParserResults.FIRM_SUFFIX));
					}
				}
			}
		}
		
		return secondaryResults;
	}
}
