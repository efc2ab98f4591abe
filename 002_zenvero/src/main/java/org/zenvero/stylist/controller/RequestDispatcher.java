/*
 * Splits a slash- or backslash-separated path into a module name and the directory segments before
 * it. From these it builds HTML template paths, trying a module-specific file first and a shared
 * layout file second. It also walks an HtmlRootTag tree depth-first and collects the w_name of
 * every include tag, in document order.
 */
package org.zenvero.stylist.controller;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.zenvero.commons.util.FileUtil;
import org.zenvero.commons.util.StringUtil;
import org.zenvero.stylist.tag.HtmlRootTag;
import org.zenvero.stylist.tag.HtmlTag;

public class RequestDispatcher {

  private String  fullPath = "";
  private String  etcPath = "";
  private String moduleName = "";

  public static final String LAYOUT = "layout";
  
  public RequestDispatcher(String path) {
    this.fullPath = path;
    
    StringTokenizer st = new StringTokenizer(path, "/");
    // Backslashes act as separators only when one appears after the first character.
    // StringTokenizer drops empty segments, so a leading separator is lost and etcPath comes out
    // relative.
    if( path.indexOf("\\") > 0 ) st = new StringTokenizer(path, "\\");
    
    ArrayList tokens = new ArrayList();
    String element;
    while(st.hasMoreElements()) {
      element = (String)st.nextElement();
      tokens.add(element);
    }

    // For "app/admin/user_list/index.html" the module is the second-to-last token, user_list, and
    // etcPath is "app/admin/". With exactly two tokens, the first is the module and etcPath stays
    // empty; with fewer, both stay empty.
    int tokenSize = tokens.size();
    if( tokenSize < 2 ) {
    
    }else{
      if( tokenSize == 2 ) {
        this.moduleName = (String)tokens.get(0);
      }else {
        this.moduleName = (String)tokens.get(tokenSize - 2);
        for ( int i=0; i < (tokenSize - 2 ); i++ ) {
          this.etcPath += (String)tokens.get(i) + "/";
        }
      }

      if( this.moduleName.length() == 1 ) {
        this.moduleName = this.moduleName.toUpperCase();
    
      }else {
        this.moduleName = this.moduleName.substring(0, 1).toUpperCase() + this.moduleName.substring(1, this.moduleName.length());
      }
      this.moduleName = StringUtil.cnvUnderScorNameToUpperName(this.moduleName);
    }
  }
  
  public String getModuleName() {
    return this.moduleName;
  }

  public String getTemplatePath(String templateName) {
    String path = this.getModuleLayoutPath(templateName);
    if( path == null || path.length() == 0) {
      return null;
    }
    
    // Either candidate is returned as an absolute path; null means neither the module file nor the
    // shared layout file exists.
    if( path != null && FileUtil.isFile(path) ) {
      File file = new File(path);
      return file.getAbsolutePath();

    }else {
      path = this.getBaseLayoutPath(templateName);
      if(FileUtil.isFile(path)) {
        File file = new File(path);
        return file.getAbsolutePath();
      }
    }
    return null;
  }
  
  /**
   * The path has the form etcPath, the converted module name as a folder, then
   * moduleName_template.html inside it.
   */
  protected String getModuleLayoutPath(String templateName) {
    String returnName = "";
    returnName = this.etcPath + StringUtil.cnvUpperNameToUnderScoreName(this.moduleName) + "/";
    returnName += StringUtil.cnvUpperNameToUnderScoreName(this.moduleName) + "_" + templateName;
    return returnName + ".html";
  }
  
  /**
   * For template header under etcPath "app/admin/", this gives app/admin/layout/header.html.
   */
  protected String getBaseLayoutPath(String templateName) {
    String returnName = "";
    returnName = this.etcPath + "layout/";
    returnName += templateName;
    return returnName + ".html";
  }
  
  /**
   * The root itself is never tested as an include; its descendants are visited in pre-order
   * through parseLayoutChild.
   */
  public Object[] parseLayoutTag(HtmlRootTag layoutTag) {

    ArrayList partsOfHtmlList = new ArrayList();
    for ( int i = 0; i < layoutTag.size(); i++ ) {
      HtmlTag child = (HtmlTag)layoutTag.get(i);
      if( child.getTagKind().equals("include") ) {
        String templateName = child.getAttribute("w_name");
        partsOfHtmlList.add(templateName);
      }
      this.parseLayoutChild(partsOfHtmlList, child);
    }
    return partsOfHtmlList.toArray();
  }
  
  public void parseLayoutChild(ArrayList partsOfHtmlList, HtmlTag layoutTag) {
    for ( int i = 0; i < layoutTag.size(); i++ ) {
      HtmlTag child = (HtmlTag)layoutTag.get(i);
      if( child.getTagKind().equals("include") ) {
        String templateName = child.getAttribute("w_name");
        partsOfHtmlList.add(templateName);
      }
      this.parseLayoutChild(partsOfHtmlList, child);
    }
  }

  
}
