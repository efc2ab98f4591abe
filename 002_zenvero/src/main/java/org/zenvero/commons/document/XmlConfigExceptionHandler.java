/*
 * SAX error handler that turns every parser callback, including mere warnings, into a
 * SAXException, so any diagnostic stops the parse. The message names the file set through
 * setFileName and the position of the problem.
 */
package org.zenvero.commons.document;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XmlConfigExceptionHandler implements ErrorHandler {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void warning(SAXParseException e) throws SAXException {
        // The message takes the form "warning! /conf/app.xml line=12col=5[reason]"; if setFileName
        // was never called, the name appears as "null".
        String err = new StringBuffer().append("warning! ").append(fileName).append(" line=").append(e.getLineNumber()).append("col=").append(e.getColumnNumber()).toString();
        err = new StringBuffer().append(err).append("[").append(e.getMessage()).append("]").toString();
        throw new SAXException(err);
    }

    public void error(SAXParseException e) throws SAXException {
        // Same format as warning but prefixed "error!"; because the handler throws, recoverable
        // errors end the parse instead of being skipped.
        String err = new StringBuffer().append("error! ").append(fileName).append(" line=").append(e.getLineNumber()).append("col=").append(e.getColumnNumber()).toString();
        err = new StringBuffer().append(err).append("[").append(e.getMessage()).append("]").toString();
        throw new SAXException(err);
    }

    public void fatalError(SAXParseException e) throws SAXException {
        String err = new StringBuffer().append("fatal! ").append(fileName).append(" line=").append(e.getLineNumber()).append("col=").append(e.getColumnNumber()).toString();
        err = new StringBuffer().append(err).append("[").append(e.getMessage()).append("]").toString();
        throw new SAXException(err);
    }

}
