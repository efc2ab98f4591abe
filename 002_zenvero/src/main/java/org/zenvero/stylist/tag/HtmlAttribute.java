/*
 * Defines shared attribute-name and separator strings, plus a simple name/value pair whose
 * toString gives a readable form.
 */
package org.zenvero.stylist.tag;

public class HtmlAttribute
{
  public static final String TITLE    = "title";
   
  public static final String ACTION   = "action";
   
  public static final String HREF     = "href";
   
  public static final String SRC      = "src";
   
  public static final String BGD      = "background";
   
  public static final String VALUE    = "value";
   
  public static final String CHECKBOX = "checkbox";
   
  public static final String OPTION = "option";
   
  public static final String RADIO    = "radio";
   
  public static final String INPUT    = "input";
   
  public static final String TYPE    = "type";
   

  public static final String SP = ":";
  
  public static final String EQ = "=";
   
  /**
   * Names with the w_ prefix form a separate group from the standard HTML attribute names above.
   */
  public static final String W_KIND       = "w_kind";
   
  public static final String W_ID         = "w_id";
   
  public static final String W_NAME       = "w_name";
   
  public static final String W_PROPERTY   = "w_property";
   
  public static final String W_SCOPE      = "w_scope";
   
  public static final String W_VALUE      = "w_value";
   
  public static final String W_VALUE2     = "w_value2";
   
  /**
   * Both fields start null and change only through the setters.
   */
  private String name;
   
  private String value;
   
  public String getName() {
    return name;
  }

  public void setName(String _name) {
    this.name = _name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String _value) {
    this.value = _value;
  }
   
  /**
   * Builds the name followed by the value in brackets. For example, name href and value /index.jsp
   * give "href [/index.jsp]", and a null field prints as null.
   */
  public String toString()
  {
    StringBuffer s = new StringBuffer();
      s.append(name);
      s.append(" [").append(value).append("]");
   
    return s.toString();
  }

   
}
