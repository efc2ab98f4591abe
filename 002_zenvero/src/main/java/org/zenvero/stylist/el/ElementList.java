/*
 * A LinkedList of the dot-separated segments of a property path such as "user.name", with the raw
 * text kept in tagString. createElementList builds it, and toString joins the segments back with
 * ", ".
 */
package org.zenvero.stylist.el;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class ElementList extends LinkedList {

    public static final String LINE = System.getProperty("line.separator");

    private String tagString;

    public String toString() {
        StringBuffer sb = new StringBuffer();

        int listSize = this.size();

        for ( int i = 0; i < listSize; i++ ) {
            // Each entry is cast to String, so a non-String added through the inherited add throws
            // ClassCastException here.
            String str = (String)this.get( i );
            sb.append( str );

            if ( (i + 1) < listSize ) {
                sb.append(", ");
            }
        }

        return sb.toString();
    }

    public String getElement(int index) {
        return (String)this.get( index );
    }

    /**
     * Segments are trimmed and empty ones are dropped, so " a . .b" gives [a, b], while tagString
     * keeps the untrimmed input.
     */
    public static ElementList createElementList( String property ) {

        ElementList elems = new ElementList();
        elems.setTagString( property );

        StringTokenizer propertySt = new StringTokenizer( property, ".");

        while(propertySt.hasMoreTokens()) {
            // tagName で取れるはず!
            property = propertySt.nextToken().trim();

            if ( property == null || property.length() == 0 ) {
                continue;
            }

            elems.add( property );
        }

        return elems;
    }

    public String getTagString() {
        return tagString;
    }

    public void setTagString( String tagString ) {
        this.tagString = tagString;
    }
}
