/*
 * Parses the XML text of DataServer.sample() with SaxCityParser and checks the fields of the
 * cities and their Poll arrays. It also checks the AQISystem that parseSystem() gives back from
 * the same parser after parse(), that serialize() output parses back to the same city fields, and
 * that an empty AQI value throws out of parse().
 */
package org.bradenia.aqi.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bradenia.aqi.DataServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaxCityParserTest {

    /**
     * Feeds the parser a byte stream of the string's UTF-8 bytes rather than a reader.
     */
    private static List<City> parse(CityParser parser, String xml) throws Exception {
        return parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesCitiesPollsAndSystem() throws Exception {
        CityParser parser = new SaxCityParser();
        List<City> citys = parse(parser, DataServer.sample());
        assertEquals(3, citys.size());
        City city = citys.get(0);
        // the monitoring point's Name and City children do not touch the city
        assertEquals("Shijiazhuang", city.getName());
        assertEquals("2026-12-01 08:00", city.getUpdatetime());
        assertEquals(168, city.getAqi());
        assertEquals("Unhealthy", city.getLevel());
        assertEquals(4, city.getLevelindex());
        assertEquals("PM2.5", city.getMaxPoll());
        assertEquals("#FF0000", city.getColor());
        assertEquals("Avoid long or heavy exertion outdoors.", city.getTips());
        // The sample's first city has three polls; index 2 is SO2 with value 45, count 24 and IAQI
        // 15, joined with spaces so one assertion covers all four fields.
        assertEquals(3, city.getPolls().length);
        Poll poll = city.getPolls()[2];
        assertEquals("SO2 45 24 15", poll.getName() + " " + poll.getValue() + " "
                + poll.getCount() + " " + poll.getIaqi());
        assertEquals("Qinhuangdao", citys.get(2).getName());

        // Called on the parser that has just parsed the document, so the region, time and maps
        // title come from that same document.
        AQISystem system = parser.parseSystem();
        assertEquals("Hebei", system.getRegion());
        assertEquals("2026-12-01 08:00", system.getUpdateTime());
        assertEquals("Maps", system.getMapsTitle());
    }

    @Test
    public void serializedCitiesParseBack() throws Exception {
        CityParser parser = new SaxCityParser();
        List<City> citys = parse(parser, DataServer.sample());
        // A fresh parser reads the serialized text back; eight fields are compared per city, and
        // updatetime and the polls are not among them.
        List<City> back = parse(new SaxCityParser(), parser.serialize(citys));
        assertEquals(citys.size(), back.size());
        for (int i = 0; i < citys.size(); i++) {
            City a = citys.get(i), b = back.get(i);
            assertEquals(a.getName() + a.getAqi() + a.getLevel() + a.getLevelindex() + a.getMaxPoll()
                    + a.getColor() + a.getIntro() + a.getTips(),
                    b.getName() + b.getAqi() + b.getLevel() + b.getLevelindex() + b.getMaxPoll()
                    + b.getColor() + b.getIntro() + b.getTips());
        }
    }

    @Test(expected = NumberFormatException.class)
    public void aqiThatIsNoNumberEndsTheParse() throws Exception {
        // The replace must match text in the sample, or no exception is thrown and the test fails;
        // with an empty AQI the NumberFormatException leaves parse() instead of the city being
        // skipped.
        parse(new SaxCityParser(), DataServer.sample().replace("<AQI>85</AQI>", "<AQI></AQI>"));
    }
}
