/*
 * SAX error handler that turns every warning, error and fatal error into a SAXException, so a
 * parser using it stops at the first problem of any severity. Each message holds a severity label,
 * the line number and the parser's message in brackets.
 */
package org.zenvero.commons.file;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class MyHandler implements ErrorHandler {

    public void warning(SAXParseException e) throws SAXException {
        String err = "警告: " + e.getLineNumber() + "行目";
        err += ("[" + e.getMessage() + "]");
        throw new SAXException(err);
    }

    public void error(SAXParseException e) throws SAXException {

        String err = "エラー: " + e.getLineNumber() + "行目";
        err += ("[" + e.getMessage() + "]");

        throw new SAXException(err);

    }

    public void fatalError(SAXParseException e) throws SAXException {

        String err = "深刻なエラー: " + e.getLineNumber() + "行目";
        err += ("[" + e.getMessage() + "]");

        throw new SAXException(err);
    }

}
