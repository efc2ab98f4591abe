/*
 * Captures the class, method and line of one stack frame chosen by depth; SimpleLog uses it to
 * name the code that called a logging method.
 */
package org.zenvero.commons.logging;

public class CallClass {

    private String className;

    private String method;

    private int lineNumber;

    /**
     * コンストラクタ<br>
     */
    public CallClass(int record) {
        className = SimpleLog.class.getName();
        method = "out";

        //スタックトレースを取得する
        Throwable throwable = new Throwable();

		// Index 0 is this constructor. When info(String) is called, index 1 is out and index 2 is
		// info, so record 3 selects the caller of info.
		StackTraceElement[] traces = throwable.getStackTrace();
        if ( traces.length > record) {
            StackTraceElement trace = traces[record];
            String clazzName = trace.getClassName();
            String methodName = trace.getMethodName();
            int lineNumber = trace.getLineNumber();
            setClassName(clazzName);
            setMethodName(methodName);
            setLineNumber(lineNumber);
        }
    }

     public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return method;
    }

    public void setMethodName(String method) {
        this.method = method;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

 }
