/*
 * Base type for chained transformations of a list of result maps.
 */
package com.pb.spectrum.parsing.opennameparser;

import java.util.List;
import java.util.Map;

public abstract class ResultsDecorator
{
	public abstract List<Map<String, Object>> decorate(List<Map<String, Object>> maps);
}
