/*
 * Each helper gets a fixed input, and the test compares its exact output. The missing markers
 * null, empty and "--" are checked in both directions: toDataDouble turns them into 0.0, and the
 * string helpers turn them into "--". SuffixToList's result goes through marks, so one expected
 * string checks both how the text is split into characters and which characters are flagged. The
 * tests share no state.
 */
package com.melnonor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import org.junit.Test;

/** The String helpers in util, each against its own comment: missing markers, truncation, suffix marks. */
public class StringRulesTest {

    @Test
    public void missingMarkersBecomeZeroOrDashes() {
        assertEquals(0.0, ToDoubleKt.toDataDouble(null), 0);
        assertEquals(0.0, ToDoubleKt.toDataDouble(""), 0);
        assertEquals(0.0, ToDoubleKt.toDataDouble("--"), 0);
        assertEquals(-12.5, ToDoubleKt.toDataDouble("-12.5"), 0);
        // Only the listed markers count as missing, so any other non-numeric text still reaches
        // number parsing and throws.
        assertThrows(NumberFormatException.class, () -> ToDoubleKt.toDataDouble("N/A"));

        assertEquals("--", ToDoubleKt.toFreshString(null));
        assertEquals("--", ToDoubleKt.toFreshString(""));
        assertEquals("0", ToDoubleKt.toFreshString("0"));

        // the comparison page also treats -1 as missing, but no other negative
        for (String missing : new String[] {null, "", "--", "-1"}) assertEquals("--", ToDoubleKt.toRatioString(missing));
        // "-1.5" shows that the missing check compares the whole text with "-1": it is neither a
        // sign test nor a prefix test.
        assertEquals("-1.5", ToDoubleKt.toRatioString("-1.5"));
        assertEquals("0", ToDoubleKt.toRatioString("0"));
    }

    @Test
    public void homeGridDropsTheFractionTowardZero() {
        assertEquals("--", ToDoubleKt.toHomeGridString("--"));
        assertEquals("2", ToDoubleKt.toHomeGridString("2.7"));
        // The fraction is cut toward zero, not floored: "-2.7" gives "-2", not "-3".
        assertEquals("-2", ToDoubleKt.toHomeGridString("-2.7"));
        assertEquals("35", ToDoubleKt.toHomeGridString("35"));
    }

    @Test
    public void suffixListMarksOnlyTheDigitsAndPointPollutantNamesUse() {
        assertEquals("P- M- 2+ .+ 5+ ", marks(StringUtil.INSTANCE.SuffixToList("PM2.5")));
        assertEquals("S- O- 2+ ", marks(StringUtil.INSTANCE.SuffixToList("SO2")));
        // 4 is no pollutant subscript, so "14.7" keeps 4 and 7 in the content size
        assertEquals("1+ 4- .+ 7- ", marks(StringUtil.INSTANCE.SuffixToList("14.7")));
        assertEquals("", marks(StringUtil.INSTANCE.SuffixToList("")));
    }

    /**
     * Writes each bean's content, then "+ " when it is flagged as a suffix or "- " when it is not,
     * so an empty list gives "".
     */
    private static String marks(ArrayList<SuffixBean> list) {
        StringBuilder out = new StringBuilder();
        for (SuffixBean bean : list) out.append(bean.getContent()).append(bean.isSuffix() ? "+ " : "- ");
        return out.toString();
    }
}
