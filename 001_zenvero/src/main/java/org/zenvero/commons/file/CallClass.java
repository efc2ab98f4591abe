package org.zenvero.commons.file;

class CallClass {
    private String className;

    private String methodName;

    static Class logClass;

    public CallClass(int record) {

        Class c = logClass;
        if (c == null) {
            try {
                c = Class.forName("org.zenvero.commons.file.Log");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            logClass = c;
        }

        className = c.getName();
        methodName = "out";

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
