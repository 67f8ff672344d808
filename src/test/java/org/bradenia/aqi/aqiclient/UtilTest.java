/*
 * Checks Util's update-age count in whole hours and its removal of line breaks and tabs.
 */
package org.bradenia.aqi.aqiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class UtilTest {

    /**
     * Formats now minus the given minutes in Util's own pattern; minutes * 60 is an int, and the
     * multiplication by 1000L is done as a long.
     */
    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat(Util.UPDATE_TIME_FORMAT, Locale.US)
                .format(new Date(System.currentTimeMillis() - minutes * 60 * 1000L));
    }

    @Test
    public void dataIsOldFromAWholeHourOnOrWhenItsTimeCannotBeRead() {
        // The results truncate to whole hours: 58 minutes gives 0, 61 gives 1, and 26 h 1 min
        // gives 26; a text that cannot be parsed must count as at least one hour old.
        assertEquals(0, Util.compareSystemUpdateTime(minutesAgo(0)));
        assertEquals(0, Util.compareSystemUpdateTime(minutesAgo(58)));
        assertEquals(1, Util.compareSystemUpdateTime(minutesAgo(61)));
        assertEquals(26, Util.compareSystemUpdateTime(minutesAgo(26 * 60 + 1)));
        assertTrue(Util.compareSystemUpdateTime("yesterday") >= 1);
    }

    @Test
    public void replaceBlankDropsLineBreaksAndTabsButKeepsSpaces() {
        // CR, LF and tab go, but the spaces inside the declaration and in "Air is good" stay.
        assertEquals("<?xml version=\"1.0\"?><A><B>Air is good</B></A>",
                Util.replaceBlank("<?xml version=\"1.0\"?>\r\n<A>\n\t<B>Air is good</B>\n</A>\n"));
    }
}
