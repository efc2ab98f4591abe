/*
 * Integer arithmetic helpers, plus multiply and divide that return a truncated decimal string. The
 * mixed int/double overloads widen to double and delegate to the double versions. The int methods
 * wrap on overflow and throw ArithmeticException when dividing or taking mod by zero.
 */
package org.zenvero.stylist.function;

import java.math.BigDecimal;

public class MathC {

    public int add(int a, int b) {
        return a + b;
    }

    public int sub(int a, int b) {
        return a - b;
    }

    public int kakeru(int a, int b) {
        return a * b;
    }

    public int mod(int a, int b) {
        return a % b;
    }

    public String kakeru(int a, double b, int keta ) {
        return kakeru( (double)a, b, keta );
    }

    public String kakeru(double a, int b, int keta ) {
        return kakeru( a, (double)b, keta );
    }

    /**
     * keta counts characters of String.valueOf in plain notation (1.0E-4 as 0.00010), not
     * decimals, plus one if a dot falls before that point. The result is truncated, never
     * rounded: kakeru(1.25, 1.25, 3) gives "1.56".
     */
    public String kakeru(double a, double b, int keta ) {

        double result = a * b;
        String str = String.valueOf( result );
        if ( str.indexOf( "E" ) >= 0 ) {
            str = new BigDecimal( str ).toPlainString();
        }

        int dotIndex = str.indexOf( "." );

        // A dot at or beyond position keta is not counted, so 12345.0 with keta 3 becomes "123".
        if ( dotIndex >= 0 && dotIndex < keta ) {
            dotIndex = 1;
        } else {
            dotIndex = 0;
        }

        if ( str.length() > keta + dotIndex ) {
            str = str.substring( 0, keta + dotIndex );
        }

        return str;
    }

    public int waru(int a, int b) {
        return a / b;
    }

    public String waru(int a, int b, int keta ) {
        return waru( (double) a, (double) b, keta );
    }

    public String waru(double a, int b, int keta ) {
        return waru( a, (double)b, keta );
    }

    /**
     * Same truncation as kakeru. 1 / 3 gives 0.3333333333333333, and the dot at position 1 is
     * under keta 4, so the result is "0.333". Dividing by zero gives "Infinity", which is cut to
     * keta characters.
     */
    public String waru(double a, double b, int keta ) {

        double result = a / b;
        String str = String.valueOf( result );
        if ( str.indexOf( "E" ) >= 0 ) {
            str = new BigDecimal( str ).toPlainString();
        }

        int dotIndex = str.indexOf( "." );

        if ( dotIndex >= 0 && dotIndex < keta ) {
            dotIndex = 1;
        } else {
            dotIndex = 0;
        }

        if ( str.length() > keta + dotIndex ) {
            str = str.substring( 0, keta + dotIndex );
        }

        return str;
    }
}
