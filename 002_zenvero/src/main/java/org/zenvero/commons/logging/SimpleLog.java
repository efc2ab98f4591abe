/*
 * Singleton logger whose level methods route each message through out. out finds the calling class
 * and line with CallClass, drops the message if the class filter or the level threshold excludes
 * it, then writes it to a file, the console or both according to mode. Exceptions and errors are
 * logged as their message followed by one entry per stack frame. Settings such as mode, levelInt,
 * maxSize, logPath and encode come from AbstractLog.
 */
package org.zenvero.commons.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * ログクラス<br>
 */
public class SimpleLog extends AbstractLog {

    /** ロガークラス */
    private static SimpleLog log = null;

    // - Publicメソッド
    /** トレースログの出力<br> */
    public void trace(String msg) {
        // Depth 3 skips CallClass's constructor, out and this method, so the location logged is
        // the code that called trace; every String-level method uses the same depth.
        out(msg, "trace" ,3);
    }

    /** デバッグログの出力<br> */
    public void debug(String msg) {
        out(msg, "debug" ,3);
    }

    /** 情報ログの出力<br> */
    public void info(String msg) {
        out(msg, "info" ,3);
    }

    /** 警告ログの出力<br> */
    public void warn(String msg) {
        out(msg, "warn" ,3);
    }

    /** エラーログの出力<br> */
    public void error(String msg) {
        out(msg, "error" ,3);
    }

    /** 致命エラーログの出力<br> */
    public void fatal(String msg) {
        out(msg, "fatal" ,3);
    }

    /** トレースログの出力<br> */
    public void trace(Exception msg) {
        // The Exception and Error overloads go through one more out frame, which is why that path
        // uses depth 4.
        out(msg, "trace");
    }

    /** デバッグログの出力<br> */
    public void debug(Exception msg) {
        out(msg, "debug");
    }

    /** 情報ログの出力<br> */
    public void info(Exception msg) {
        out(msg, "info");
    }

    /** 警告ログの出力<br> */
    public void warn(Exception msg) {
        out(msg, "warn");
    }

    /** エラーログの出力<br> */
    public void error(Exception msg) {
        out(msg, "error");
    }

    /** 致命エラーログの出力<br> */
    public void fatal(Exception msg) {
        out(msg, "fatal");
    }

    /** トレースログの出力<br> */
    public void trace(Error msg) {
        out(msg, "trace");
    }

    /** デバッグログの出力<br> */
    public void debug(Error msg) {
        out(msg, "debug");
    }

    /** 情報ログの出力<br> */
    public void info(Error msg) {
        out(msg, "info");
    }

    /** 警告ログの出力<br> */
    public void warn(Error msg) {
        out(msg, "warn");
    }

    /** エラーログの出力<br> */
    public void error(Error msg) {
        out(msg, "error");
    }

    /** 致命エラーログの出力<br> */
    public void fatal(Error msg) {
        out(msg, "fatal");
    }

    // - Staticメソッド

    /**
     * インスタンスの取得<br>
     * @return ロガーインスタンス<br>
     */
    public synchronized static AbstractLog getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (log == null) {
            log = new SimpleLog();
        }
        return log;
    }

    // - Protectedメソッド

    /**
     * ログの出力<br>
     * @param logMsg ログメッセージ<br>
     * @param levelNow ログレベル<br>
     */
    protected synchronized void out(String logMsg,String levelNow,int depth) {
        CallClass call = new CallClass(depth);

        String clazz = call.getClassName();
        String func = call.getMethodName();
        int line = call.getLineNumber();

        //クラス単位で表示ログ制限している場合、表示制限しているクラスは表示しない
        if (!isOutputClass(clazz,levelNow)) {
            return;
        }

        //設定レベル未満のログは出力しない
        if (levelInt > getLevelNum(levelNow)) {
            // Reached when levelInt exceeds the message's level number; with levelInt 3, a level
            // that maps to 2 is dropped and one that maps to 3 is kept.
            return ;
        }

        // "file" writes to the log file, "disp" to standard output, and "all" writes to both in
        // that order; any other mode falls back to the console. A file IOException becomes a
        // LogRuntimeException, so logging methods declare no checked exception.
        try {
            //ファイル
            if (mode.equals("file")) {
                outFile(clazz,func,logMsg,levelNow,line);
            //画面
            } else if (mode.equals("disp")) {
                outDisp(clazz,func,logMsg,levelNow,line);
            //both
            } else if (mode.equals("all")) {
                outFile(clazz,func,logMsg,levelNow,line);
                outDisp(clazz,func,logMsg,levelNow,line);
            //その他
            } else {
                outDisp(clazz,func,logMsg,levelNow,line);
            }
        } catch (IOException ioe) {
            throw new LogRuntimeException(ioe.getMessage());
        }

    }

    /**
     * 例外ログの出力<br>
     * @param e 例外<br>
     */
    protected synchronized void out(Exception e,String levelNow) {
        // A null message is replaced by the class name. Each frame line then goes through out on
        // its own, so each is filtered and timestamped separately, and holding this lock keeps one
        // exception's lines together on this instance. Only e's own frames are written, not those
        // of its cause.
        if (e.getMessage() == null) {
            out(e.getClass().getName(),levelNow,4);
        } else {
            out(e.getMessage(),levelNow,4);
        }
        //スタックトレース

		StackTraceElement[] traceList = e.getStackTrace();
        //全スタックトレース要素の出力
        for (int i = 0; i < traceList.length; i++) {
            StackTraceElement trace = traceList[i];
            out(trace.toString(),levelNow,4);
        }
    }

    /**
     * エラーログの出力<br>
     * @param e エラー<br>
     */
    protected synchronized void out(Error e,String levelNow) {
        if (e.getMessage() == null) {
            out(e.getClass().getName(),levelNow,4);
        } else {
            out(e.getMessage(),levelNow,4);
        }

        //スタックトレース

		StackTraceElement[] traceList = e.getStackTrace();
        //全スタックトレース要素の出力
        for (int i = 0; i < traceList.length; i++) {
            StackTraceElement trace = traceList[i];
            out(trace.toString(),levelNow,4);
        }
    }

    /**
     * ログのファイル書き込み<br>
     */
    protected void outFile(String clazz,String func,String logMsg,String levelNow,int line) throws IOException{
        //maxSizeが0以下の場合画面出力する
        if (maxSize <= 0) {
            // When maxSize is zero or negative, nothing reaches the file; both the message and an
            // error notice go to the console.
            outDisp(clazz,func,logMsg,levelNow,line);
            outDisp(SimpleLog.class.getName(),"outFile()","ファイルの出力サイズが０です","error",line);
            return ;
        }
        // sizeCheck runs before the file is opened. The file is opened in append mode and closed
        // after every message, so no handle stays open between calls.
        sizeCheck();
        Writer w = new OutputStreamWriter(new FileOutputStream(logPath,true),encode);
        try {
            w.write(getMsg(clazz,func,logMsg,levelNow,line));
        } finally {
            w.close();
        }
    }

    /**
     * コンソールにログの出力<br>
     */
    protected static void outDisp(String clazz,String func,String logMsg,String levelNow,int line) {
        // print is used because getMsg already ends with the line separator.
        System.out.print(getMsg(clazz,func,logMsg,levelNow,line));
    }

    /**
     * ログメッセージの生成<br>
     * @param logMsg ログメッセージ<br>
     * @param levelNow ログレベル<br>
     * @return 出力用の文字列<br>
     */
    protected static String getMsg(String clazz,String func,String logMsg,String levelNow,int line) {
        StringBuffer log = new StringBuffer();

        log.append(getNowDate());
        log.append(" ").append(getLogKind(levelNow));
        log.append(" ").append(clazz);
        log.append(" ").append(func);
        log.append("(line=").append(line).append(")");
        log.append(" (").append(logMsg).append(")");
        //改行
        log.append(System.getProperty("line.separator"));
        return log.toString();
    }

}
