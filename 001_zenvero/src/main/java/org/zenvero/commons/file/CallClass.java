/*
 * Names one frame of the current call stack, picked by its depth, as the origin of a log line. If
 * the stack is shallower than that depth, Log and "out" are kept.
 */
package org.zenvero.commons.file;

class CallClass {
    private String className;

    private String methodName;

    public CallClass(int record) {

        className = Log.class.getName();
        methodName = "out";

        // Frame 0 is this constructor and frame 1 is the method that built it, so the depth of 3
        // used by Log.out names the method two calls above out.
        StackTraceElement[] traces = new Throwable().getStackTrace();
        if (traces.length > record) {
            StackTraceElement trace = traces[record];
            String clazzName = trace.getClassName();
            String methodName = trace.getMethodName();
            setClassName(clazzName);
            setMethodName(methodName);
        }
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

}
