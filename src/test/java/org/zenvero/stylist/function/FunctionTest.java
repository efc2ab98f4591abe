package org.zenvero.stylist.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The layout functions, each on one input.
 */
public class FunctionTest {

    @Test
    public void calendarDrawsTheMonthWithItsHolidays() {
        String html = new CalendarC().draw("2007/04/15");
        // April 2007 starts on a Sunday and ends on a Monday, the substitute for Sunday the 29th.
        assertTrue(html, html.contains("<tr>\n    <td class=\"sunday\" align=\"center\">1</td>\n"));
        assertTrue(html, html.contains("<td class=\"holiday\" align=\"center\">29</td>\n"
                + "    <td class=\"holiday\" align=\"center\">30</td>\n    <td class=\"day\" align=\"center\">1</td>\n"));
        // The last week is filled with May days up to Saturday the 5th.
        assertTrue(html, html.endsWith("<td class=\"saturday\" align=\"center\">5</td>\n</tr>\n\n</table>"));
        // May 2024 starts on a Wednesday: the leading cells open the first row once.
        String may = new CalendarC().draw("2024/05/15");
        // Splitting with -1 keeps trailing pieces, so equal counts mean every <tr> that is opened
        // is also closed.
        assertEquals(may, may.split("<tr>", -1).length, may.split("</tr>", -1).length);
    }

    @Test
    public void eachFunctionOnOneInput() {
        // The input is in Date.toString form. Adding 1 of "M" moves 11 March to 11 April.
        assertEquals("2007/04/11", new DateC().add("Sun Mar 11 00:00:00 JST 2007", "yyyy/MM/dd", "M", 1));
        assertEquals("2007/03/11", new DateC().format("Sun Mar 11 00:00:00 AEDT 2007", "yyyy/MM/dd"));
        assertEquals("1,234,567", new DecimalC().format("1234567", "#,##0"));
        // 1.25 × 1.25 = 1.5625, shown as 1.56.
        assertEquals("1.56", new MathC().kakeru(1.25, 1.25, 3));
        // 10 / 3 = 3.333..., shown as 3.33.
        assertEquals("3.33", new MathC().waru(10, 3, 3));
        // 1 / 10000 = 0.0001 comes out as "0.00", not in exponent form.
        assertEquals("0.00", new MathC().waru(1, 10000, 3));
        // A <br/> follows every 5 characters: "hello", " worl", then "d".
        assertEquals("hello<br/> worl<br/>d", new StringC().insertLine("hello world", 5));
        // The empty line gives no extra <br/>, and every line that remains ends with one.
        assertEquals("a<br/>b<br/>", new StringC().lineToBr("a\n\nb"));
    }
}
