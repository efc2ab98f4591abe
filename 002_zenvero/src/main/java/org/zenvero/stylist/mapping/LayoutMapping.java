/*
 * Holds one named layout entry: an optional path, the optional name of another layout it extends,
 * and a map of named put entries that is created on the first addPut. getParent resolves a layout
 * name through the shared LayoutMappings registry, so parent lookup uses the same URL matching as
 * page lookup.
 */
package org.zenvero.stylist.mapping;

import java.util.HashMap;

public class LayoutMapping 
{
	 private String path = null;

	 private String name;
	
	 private String extendz = null;
	
	 private HashMap putMap;
	
	 public LayoutMapping(String name)
	 {
		this.name = name;
	 }
	
		public String getPath()
		{
			return path;
		}


		public void setPath(String path)
		{
			this.path = path;
		}


		public String getName()
		{
			return name;
		}


		public void setName(String name)
		{
			this.name = name;
		}


		/**
		 * A later call with a name already in the map replaces the earlier entry.
		 */
		public void addPut(String name, LayoutPutMapping put)
		{
		    if (putMap == null) putMap = new HashMap();
			putMap.put(name, put);
		 }


		 public LayoutPutMapping getPut(String name)
		 {
		 	return (LayoutPutMapping) (putMap.get(name));
		 }


		 public HashMap getPuts()
		 {
		 	return putMap;
		 }

		 public String getExtendz()
		 {
		 	return extendz;
		 }
		 public void setExtendz(String extendz)
		 {
		 	this.extendz = extendz;
		 }


		 public LayoutMapping getParent(String extendz)
		 {
		 	LayoutMappings mappings = LayoutMappings.getInstance();
		 	LayoutMapping mapping = (LayoutMapping)mappings.get(extendz);
		 	
		 	return mapping;
		 }

}
