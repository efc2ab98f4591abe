/*
 * Parses a call written as name.func(arg, ...) into an ElementFunc that holds a class name, a
 * function name and one ElementList per argument. createFuncList does the whole parse in one pass
 * and fills the result through the setters and addArg, so the order of argList follows the order
 * of the arguments in the source text.
 */
package org.zenvero.stylist.el;

import java.util.LinkedList;
import java.util.StringTokenizer;

public class ElementFunc {

    public static final String LINE = System.getProperty("line.separator");    

    private String className;
    private String funcName;
    private LinkedList argList = new LinkedList();
    

    /**
     * Example: "math.add( a.b , c )" gives class "Math", function "add" and the arguments [a, b]
     * and [c]. A missing "(" or ")", or no "." before "(", makes a substring call throw
     * StringIndexOutOfBoundsException.
     */
    public static ElementFunc createFuncList( String srcStr ) {

        int kakko = srcStr.indexOf( "(" );
        // Only the first ")" ends the argument text, so anything after it is ignored.
        int tojiKakko = srcStr.indexOf( ")" );

        String args = srcStr.substring( kakko + 1, tojiKakko );
        String classFuncName = srcStr.substring( 0, kakko );
        int classNameIndex = classFuncName.indexOf(".");
        String className = classFuncName.substring( 0, classNameIndex );
        // Only the first character is upper-cased, and the class name is not trimmed.
        className = new StringBuffer( className.substring( 0, 1 ).toUpperCase() )
                    .append( className.substring( 1, className.length() ) ).toString();        

        String funcName = classFuncName.substring( classNameIndex + 1, classFuncName.length() );
        funcName = funcName.trim();

        ElementFunc func = new ElementFunc();
        func.setClassName( className );
        func.setFuncName( funcName );

        StringTokenizer propertySt = new StringTokenizer( args, ",");

        while(propertySt.hasMoreTokens()) {
            // A blank argument, such as the middle of "a, ,b", trims to "" and still adds an empty
            // ElementList. ",," yields no token at all, because StringTokenizer skips adjacent
            // delimiters.
            String arg = propertySt.nextToken().trim();

            if ( arg == null || arg.length() == 0 ) {
                arg = "";
            }

            ElementList elementList = ElementList.createElementList( arg );

            func.addArg( elementList );
        }          

        return func;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName( String funcName ) {
        this.funcName = funcName;
    }

    public LinkedList getArgList() {
        return argList;
    }

    public void addArg( ElementList elementList ) {
        argList.addLast( elementList );
    }

    public String getClassName() {
        return className;
    }

    public void setClassName( String className ) {
        this.className = className;
    }
}
