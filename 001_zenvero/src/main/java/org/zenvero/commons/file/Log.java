/*
 * Writes a formatted log line to standard output, to the file at logPath, or to both, as chosen by
 * mode, and drops messages whose level number is below levelInt. out names the calling class and
 * method through CallClass, getMsg builds the line, and outFile or outDisp write it. I/O failures
 * come back as LogRuntimeException. One instance is shared through getInstance, and out is
 * synchronized on it.
 */
package org.zenvero.commons.file;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.zenvero.commons.logging.AbstractLog;

/**
 * ログ出力クラス <br>
 *
 */
public class Log extends AbstractLog {
    private static Log log = null;

    /**
     * 唯一のインスタンス取得するメソッドです
     *
     * @return log
     */
    public synchronized static Log getInstance() {
        if (log == null) {
            log = new Log();
        }
        return log;
    }

    /**
     * ログメッセージを出力モードに応じて書き出す
     *
     * @param logMsg
     *            書き込むメッセージ
     * @param levelNow
     *            何のレベルか
     */
    public synchronized void out(String logMsg, String levelNow) {
        // This is resolved before the level check, so the stack is walked even for messages that
        // are then dropped.
        CallClass call = new CallClass(3);
        String clazz = call.getClassName();
        String func = call.getMethodName();

        // Example: with levelInt 2, a level that maps to 1 is dropped, while a level of 2 or more
        // is written.
        if (levelInt > getLevelNum(levelNow)) {
            return;
        }

        try {
            if (mode.equals("file")) {
                outFile(clazz, func, logMsg, levelNow);
            } else if (mode.equals("disp")) {
                outDisp(clazz, func, logMsg, levelNow);
            } else if (mode.equals("all")) {
                outFile(clazz, func, logMsg, levelNow);
                outDisp(clazz, func, logMsg, levelNow);
            } else {
                // Any mode other than file, disp or all falls back to standard output.
                outDisp(clazz, func, logMsg, levelNow);
            }
        } catch (IOException ioe) {
            throw new LogRuntimeException(ioe.getMessage());
        }
    }

    /**
     * ファイルにメッセージを書き込む
     *
     */
    private void outFile(String clazz, String func, String logMsg, String levelNow) throws IOException {
        // With a non-positive maxSize the file is never written. The message is printed instead,
        // followed by an error line attributed to outFile.
        if (maxSize <= 0) {

            outDisp(clazz, func, logMsg, levelNow);
            outDisp(Log.class.getName(), "outFile()", "ファイルの出力サイズが０です", "error");
        } else {
            sizeCheck();

            // The file is opened in append mode for each message and closed in finally, so the
            // handle is released even when the write fails.
            Writer w = new OutputStreamWriter(new FileOutputStream(logPath, true), encode);
            try {
                w.write(getMsg(clazz, func, logMsg, levelNow));
            } finally {
                w.close();
            }
        }
    }

    /**
     * 画面にメッセージを出力する
     *
     */
    private static void outDisp(String clazz, String func, String logMsg, String levelNow) {
        System.out.print(getMsg(clazz, func, logMsg, levelNow));
    }

    /**
     * ログ出力用のフォーマット出力メソッドです
     *
     */
    protected static String getMsg(String clazz, String func, String logMsg, String levelNow) {
        // Example: class a.B, method run and message "done" give "<date> <kind> a.B run() done",
        // followed by the platform line separator.
        StringBuffer log = new StringBuffer();

        log.append(getNowDate());
        log.append(" ").append(getLogKind(levelNow)).append(" ");
        log.append(clazz).append(" ");
        log.append(func).append("() ");
        log.append(logMsg);
        log.append(System.getProperty("line.separator"));

        return log.toString();

    }

}
