/*
 * Keeps layout entries in one process-wide list and resolves a servlet path to an entry by
 * matching it against each entry's name as a URL pattern.
 */
package org.zenvero.stylist.mapping;

import java.util.LinkedList;

import org.zenvero.commons.util.UrlUtil;

public class LayoutMappings extends LinkedList {

	private static LayoutMappings instance = null;

	public static synchronized LayoutMappings getInstance(){

		if (instance == null) {
			instance = new LayoutMappings();
		}

		return instance;
	}
	
	 // Searches from the most recently added mapping backwards; the first URL match wins.
	 public Object get(String servletPath)
	 {
	    for (int i=this.size()-1; i>=0; i--)
	    {
	        LayoutMapping layout = (LayoutMapping)super.get(i);
	       
	        // A null element ends the search with null, even if earlier elements could still
	        // match.
	        if (layout == null) return null;
	       
	        if (UrlUtil.isURLMatch(layout.getName(), servletPath))
	        {
	           return layout;
	        }
	    }
	   
	    return null;
	 }
}
