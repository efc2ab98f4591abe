package org.zenvero.stylist.mapping;

/**
 * One named put of a layout: the JSP whose output is stored for the layout page.
 */
public class LayoutPutMapping
{
	 private String path;

	 public LayoutPutMapping(String path)
	 {
		// The path is set only here; there is no setter.
		this.path = path;
	 }

		public String getPath()
		{
			return path;
		}
}
