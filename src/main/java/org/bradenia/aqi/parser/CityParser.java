/*
 * Contract to parse cities from a stream, return the parsed header, and write cities back as text.
 */
package org.bradenia.aqi.parser;

import java.io.InputStream;
import java.util.List;

public interface CityParser {

	public abstract List<City> parse(InputStream is) throws Exception;
	public abstract AQISystem parseSystem() throws Exception;

	public abstract String serialize(List<City> citys) throws Exception;

}
