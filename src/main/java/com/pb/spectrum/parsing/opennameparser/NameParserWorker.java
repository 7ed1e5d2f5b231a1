/*
 * Builds a list of NameParser instances from an options map and runs input through them, keeping
 * the best result. The constructor reads the enable flags, domains and priorities and creates one
 * parser for each enabled kind. It keys them by priority so that a duplicate priority fails, then
 * copies them into parsers in ascending priority order. When business names and conjoined names
 * are both enabled, each parser built so far gets a SecondaryFirmNameParser for the text after a
 * firm conjunction. parse tries the parsers in order and stops once a result reaches the shortcut
 * threshold.
 */
package com.pb.spectrum.parsing.opennameparser;

import com.g1.component.datasight.openparser.runtime.GrammarCache;
import com.g1.component.datasight.openparser.runtime.InvalidCultureCodeException;
import com.pb.spectrum.matching.tablemgt.runtime.LibraryRuntimeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class NameParserWorker 
{
	/**
	 * Parsers in ascending priority order, so the parser with the lowest priority value is tried
	 * first.
	 */
	private List<NameParser> parsers;
	/**
	 * Score at or above which parse stops trying further parsers; it is also passed to each
	 * parser.
	 */
	private int shortCutThreshold = 0;

	public static String DEFAULT_CULTURE = "DefaultCulture";

	public static String SPLIT_CONJOINED_NAMES = "SplitConjoinedNames";
	public static String OUTPUT_AS_LIST = "OutputAsList";
    public static String SHORTCUT_THRESHOLD = "ShortcutThreshold";

	public static String PARSE_NATURAL_ORDER_PERSONAL_NAMES = "ParseNaturalOrderPersonalNames";
	public static String NATURAL_ORDER_PERSONAL_NAMES_DOMAIN = "NaturalOrderPersonalNamesDomain";
	public static String NATURAL_ORDER_PERSONAL_NAMES_PRIORITY = "NaturalOrderPersonalNamesPriority";
	public static String PARSE_REVERSE_ORDER_PERSONAL_NAMES = "ParseReverseOrderPersonalNames";
	public static String REVERSE_ORDER_PERSONAL_NAMES_DOMAIN = "ReverseOrderPersonalNamesDomain";
	public static String REVERSE_ORDER_PERSONAL_NAMES_PRIORITY = "ReverseOrderPersonalNamesPriority";
	public static String PARSE_CONJOINED_NAMES = "ParseConjoinedNames";
	public static String NATURAL_ORDER_CONJOINED_PERSONAL_NAMES_DOMAIN = "NaturalOrderConjoinedPersonalNamesDomain";
	public static String NATURAL_ORDER_CONJOINED_PERSONAL_NAMES_PRIORITY = "NaturalOrderConjoinedPersonalNamesPriority";
	public static String REVERSE_ORDER_CONJOINED_PERSONAL_NAMES_DOMAIN = "ReverseOrderConjoinedPersonalNamesDomain";
	public static String REVERSE_ORDER_CONJOINED_PERSONAL_NAMES_PRIORITY = "ReverseOrderConjoinedPersonalNamesPriority";
	public static String PARSE_BUSINESS_NAMES = "ParseBusinessNames";
	public static String BUSINESS_NAMES_DOMAIN = "BusinessNamesDomain";
	public static String BUSINESS_NAMES_PRIORITY = "BusinessNamesPriority";

	/**
	 * Default fields plus the personal, conjoined and business groups, each group added only when
	 * a parser of that kind was enabled.
	 */
	List<String> outputFields = new ArrayList<String>();

    /**
     * The culture, flag and threshold keys are always read, so they must be present with non-null
     * values; a domain and priority pair is read only when its enable flag is true. Flags go
     * through Boolean.parseBoolean, so any value other than a case-insensitive "true" counts as
     * off.
     */
    @SuppressWarnings("rawtypes")
	public NameParserWorker(LibraryRuntimeManager libMgr, GrammarCache cache, Map options) 
        throws Exception 
    {
    	parsers = new ArrayList<NameParser>();
    	Map<Integer, NameParser> parserMap = new HashMap<Integer, NameParser>();
    	NameParser parser;
    	int priority = 0;
    	String defaultCulture = options.get(DEFAULT_CULTURE).toString().trim();
    	boolean splitConjoinedNames = Boolean.parseBoolean(options.get(SPLIT_CONJOINED_NAMES).toString());
    	boolean outputAsList = Boolean.parseBoolean(options.get(OUTPUT_AS_LIST).toString());
		shortCutThreshold = Integer.parseInt(options.get(SHORTCUT_THRESHOLD).toString());
		boolean personal = false;
		boolean conjoined = false;
		boolean business = false;

    	// Personal conjoined parsers are created only inside an enabled natural or reverse order
    	// block, so ParseConjoinedNames on its own adds no personal parser.
    	if (Boolean.parseBoolean(options.get(PARSE_NATURAL_ORDER_PERSONAL_NAMES).toString()))
    	{
    		String domain = options.get(NATURAL_ORDER_PERSONAL_NAMES_DOMAIN).toString().trim();
    		priority = Integer.parseInt(options.get(NATURAL_ORDER_PERSONAL_NAMES_PRIORITY).toString());

    		parser = new NameParser(libMgr, cache, domain, defaultCulture);
    		parser.setShortcutThreshold(shortCutThreshold);
    		parser.isPersonal(true);
    		personal = true;
        	parser.outputAsList(outputAsList);

        	// The map key, not the order of these blocks, decides when this parser is tried.
        	setParser(parserMap, priority, parser);

        	// check if we should add a parser for conjoined natural order personal names
        	if (Boolean.parseBoolean(options.get(PARSE_CONJOINED_NAMES).toString()))
        	{
        		domain = options.get(NATURAL_ORDER_CONJOINED_PERSONAL_NAMES_DOMAIN).toString().trim();
        		priority = Integer.parseInt(options.get(NATURAL_ORDER_CONJOINED_PERSONAL_NAMES_PRIORITY).toString());

        		parser = new NameParser(libMgr, cache, domain, defaultCulture);
        		parser.setShortcutThreshold(shortCutThreshold);
        		parser.isPersonal(true);
        		parser.isConjoined(true);
        		conjoined = true;
        		parser.splitConjoinedNames(splitConjoinedNames);
            	parser.outputAsList(outputAsList);

        		setParser(parserMap, priority, parser);
        	}
    	}

    	// check if we should add a parser for reverse order personal names
    	if (Boolean.parseBoolean(options.get(PARSE_REVERSE_ORDER_PERSONAL_NAMES).toString()))
    	{
    		String domain = options.get(REVERSE_ORDER_PERSONAL_NAMES_DOMAIN).toString().trim();
    		priority = Integer.parseInt(options.get(REVERSE_ORDER_PERSONAL_NAMES_PRIORITY).toString());

    		parser = new NameParser(libMgr, cache, domain, defaultCulture);
    		parser.setShortcutThreshold(shortCutThreshold);
    		parser.isPersonal(true);
    		personal = true;
    		parser.isReverse(true);
        	parser.outputAsList(outputAsList);

    		setParser(parserMap, priority, parser);

        	// check if we should add a parser for conjoined reverse order personal names
        	if (Boolean.parseBoolean(options.get(PARSE_CONJOINED_NAMES).toString()))
        	{
        		domain = options.get(REVERSE_ORDER_CONJOINED_PERSONAL_NAMES_DOMAIN).toString().trim();
        		priority = Integer.parseInt(options.get(REVERSE_ORDER_CONJOINED_PERSONAL_NAMES_PRIORITY).toString());

        		parser = new NameParser(libMgr, cache, domain, defaultCulture);
        		parser.setShortcutThreshold(shortCutThreshold);
        		parser.isPersonal(true);
        		parser.isReverse(true);
        		parser.isConjoined(true);
        		conjoined = true;
        		parser.outputAsList(outputAsList);
        		parser.splitConjoinedNames(splitConjoinedNames);

        		setParser(parserMap, priority, parser);
        	}
    	}
    	
    	if (Boolean.parseBoolean(options.get(PARSE_BUSINESS_NAMES).toString()))
    	{
    		String domain = options.get(BUSINESS_NAMES_DOMAIN).toString().trim();
    		priority = Integer.parseInt(options.get(BUSINESS_NAMES_PRIORITY).toString());

    		parser = new NameParser(libMgr, cache, domain, defaultCulture);
    		parser.setShortcutThreshold(shortCutThreshold);
    		parser.isPersonal(false);
    		business = true;
        	parser.outputAsList(outputAsList);

        	setParser(parserMap, priority, parser);
        	
        	if (Boolean.parseBoolean(options.get(PARSE_CONJOINED_NAMES).toString()))
        	{
        		// parserMap already contains the business parser at this point, so it gets a
        		// secondary parser as well. Each secondary parser uses the business domain,
        		// whichever parser it is attached to.
        		for (NameParser nameParser : parserMap.values())
        		{
            		NameParser secondaryParser = new SecondaryFirmNameParser(libMgr, cache, domain, defaultCulture);
        			// The host's personal flag decides whether the secondary parser writes the
        			// firm fields without a suffix or with suffix 2.
        			secondaryParser.isPersonal(nameParser.isPersonal());
        			nameParser.setSecondaryBusinessNameParser(secondaryParser);
        			nameParser.splitConjoinedNames(splitConjoinedNames);
        		}
        	}
    	}


    	// add the parsers to the parser list ordered by priority
        SortedSet<Integer> keys = new TreeSet<Integer>(parserMap.keySet());
        for(Integer key: keys)
        {
        	parsers.add(parserMap.get(key));
        }
        
        // set the list of fields that can be output
        outputFields.addAll(NameParserMetadata.getDefaultFields());
        
        if (personal)
        	outputFields.addAll(NameParserMetadata.getPersonalNameFields());
        // Only the personal conjoined parsers set conjoined, so enabling business and conjoined
        // parsing alone does not add these fields.
        if (conjoined)
        	outputFields.addAll(NameParserMetadata.getConjoinedNameFields());
        if (business)
        	outputFields.addAll(NameParserMetadata.getBusinessNameFields());
    }

    
    /**
     * Read-only view of the list that the constructor filled.
     */
    public List<String> getOutputFields()
    {
    	return Collections.unmodifiableList(outputFields);
    }


    /**
     * Returns null when no parser was enabled, because the loop never runs. Exceptions other than
     * InvalidCultureCodeException reach the caller.
     */
    public NameParserResults parse(Map input) 
        throws Exception 
    {
        NameParserResults finalResults = null;
        NameParserResults results = null;

        // use all available parsers and pick the one based on score
        try
        {
        	for(NameParser parser: parsers)
        	{
        		results = parser.parse(input);

        		// The first result is always kept. A later result replaces it only if it parsed
        		// and either the current best did not parse or the later one scores strictly
        		// higher, so a tie keeps the parser that ran first.
        		if (null == finalResults)
        		{
        			finalResults = results;
        		}
        		else if (
                    (results.isParsed() && !finalResults.isParsed()) ||
                    (results.isParsed() && (results.getScore() > finalResults.getScore()))
                    )
        		{
        			finalResults = results;
        		}
        		
        		// This check runs after each parser and uses the best score so far. For example,
        		// with a threshold of 90, a first result scoring 95 ends the loop and the
        		// remaining parsers never run.
        		if (finalResults.getScore() >= shortCutThreshold)
        			break;
        	}
        }
        catch (InvalidCultureCodeException e)
        {
        	// Discards the results gathered so far and returns a result built from the input and
        	// the exception.
        	finalResults = new NameParserResults(input, e);
        }

        return finalResults;
    }
    

    /**
     * put returns the parser that was replaced, so two enabled options with the same priority make
     * construction fail.
     */
    private void setParser(Map<Integer,NameParser> parserMap, int priority, NameParser parser) 
    	throws NameParserException
    {
        Object prev = parserMap.put(priority, parser);

        // SANITY CHECK - clients should always pass us unique priority values
        if (prev != null)
        	throw new NameParserException("Duplicate priority found. Each enabled parsing option must have a unique, " +
        			"sequential, priority.");
    }
}
