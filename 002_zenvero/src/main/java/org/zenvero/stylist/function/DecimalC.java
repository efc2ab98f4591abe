/*
 * Formats integers with a DecimalFormat pattern: 1234567 with "#,###" gives "1,234,567". An empty
 * or null pattern gives "".
 */
package org.zenvero.stylist.function;

import java.text.DecimalFormat;

public class DecimalC {

    public String format( int num, String fmt  ) {

        if ( fmt == null || fmt.length() == 0 ) {
            return "";
        }

        DecimalFormat df = new DecimalFormat( fmt );
        return df.format(num);
    }

    public String format( String numStr, String fmt  ) {

        if ( fmt == null || fmt.length() == 0 ||
             numStr == null || numStr.length() == 0 ) {
            return "";
        }

        // Non-integer text such as "1.5" throws NumberFormatException.
        int num = Integer.parseInt( numStr );

        DecimalFormat df = new DecimalFormat( fmt );
        return df.format(num);
    }
}
