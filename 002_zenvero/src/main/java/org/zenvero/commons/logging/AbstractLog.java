/*
 * Holds the settings shared by log writers and turns each level call into one call of out, which
 * subclasses override to do the actual writing. Each setter also marks the object as initialized.
 * setLevel keeps levelInt in step with level, so subclasses can compare numbers rather than names.
 * Helpers give a level's number, a per-class minimum-level check, rotation of the log file by
 * size, and the timestamp and level-label text.
 */
package org.zenvero.commons.logging;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * ログの基底クラス<br>
 * 出力レベル・出力先（mode）・ファイル設定を保持します。
 * 各プロパティはDIコンテナ（di-config.xml）から設定されます。
 */
public abstract class AbstractLog {

    /** 出力レベル名（trace, debug, info, warn, error, fatal） */
    protected String level = "info";

    /** 出力レベル番号 */
    protected int levelInt = getLevelNum(level);

    /** 出力先 file, disp, all（その他はコンソール） */
    protected String mode = "disp";

    /** ログファイルの最大サイズ（バイト） */
    protected long maxSize;

    /** ログファイルのパス */
    protected String logPath;

    /** ログファイルの文字コード */
    protected String encode = "UTF-8";

    /** クラス名 → そのクラスで出力する最低レベル */
    protected HashMap outputClass = new HashMap();

    /** プロパティが設定済かどうか */
    protected boolean initFlg = false;

    public void trace(String msg) {
        out(msg, "trace");
    }

    public void debug(String msg) {
        out(msg, "debug");
    }

    public void info(String msg) {
        out(msg, "info");
    }

    public void warn(String msg) {
        out(msg, "warn");
    }

    public void error(String msg) {
        out(msg, "error");
    }

    /** 例外のメッセージとスタックトレースを出力します。 */
    public void error(Exception e) {
        // A null message is replaced by the exception's class name, then every stack frame goes
        // out as its own error line, so one exception produces one call of out plus one per frame.
        out(e.getMessage() == null ? e.getClass().getName() : e.getMessage(), "error");
        StackTraceElement[] traceList = e.getStackTrace();
        for (int i = 0; i < traceList.length; i++) {
            out(traceList[i].toString(), "error");
        }
    }

    /** エラーのメッセージとスタックトレースを出力します。 */
    public void error(Error e) {
        out(e.getMessage() == null ? e.getClass().getName() : e.getMessage(), "error");
        StackTraceElement[] traceList = e.getStackTrace();
        for (int i = 0; i < traceList.length; i++) {
            out(traceList[i].toString(), "error");
        }
    }

    /**
     * ログの出力<br>
     * 各レベルのメソッドから呼ばれます。出力先に応じてサブクラスで上書きします。
     */
    protected void out(String logMsg, String levelNow) {
    }

    /**
     * レベル名をレベル番号に変換します。不明なレベルは最も低いtraceとして扱います。
     */
    protected int getLevelNum(String levelName) {
        // The array index is the level number, from trace 0 up to fatal 5; names match regardless
        // of case, so WARN gives 3.
        String[] names = {"trace", "debug", "info", "warn", "error", "fatal"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(levelName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * ログファイルが最大サイズに達していれば「.old」に退避し、新しいファイルに書き始めます。
     */
    protected void sizeCheck() throws IOException {
        File file = new File(logPath);
        // Rotation happens once the file length reaches maxSize; a missing file reports length 0.
        if (file.length() < maxSize) {
            return;
        }
        File old = new File(logPath + ".old");
        // Any previous .old file is removed first, because renameTo may fail when the target
        // already exists; only one old generation is kept.
        old.delete();
        if (!file.renameTo(old)) {
            throw new IOException("can not rename " + logPath);
        }
    }

    /**
     * クラス単位で出力レベルを制限している場合、そのレベル未満のログは出力しません。
     */
    protected boolean isOutputClass(String cls, String levelNow) {
        String classLevel = (String) outputClass.get(cls);
        // Classes with no entry always pass. With an entry of warn for a class, an info message
        // gives 3 <= 2, which is false, so it is dropped, while an error message gives 3 <= 4 and
        // passes.
        return classLevel == null || getLevelNum(classLevel) <= getLevelNum(levelNow);
    }

    protected static String getNowDate() {
        // A new formatter is made per call, so no SimpleDateFormat instance, which holds mutable
        // state, is shared between threads.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date());
    }

    protected static String getLogKind(String levelNow) {
        // For example, warn gives [WARN].
        return "[" + levelNow.toUpperCase() + "]";
    }

    protected String getNowDateYYYYMMDD() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * 設定済かどうか<br>
     * @return true:di-config.xmlのプロパティが設定済
     */
    public boolean isInit() {
        return initFlg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
        // levelInt is recomputed here because the field initializer ran only once, with the
        // default info.
        this.levelInt = getLevelNum(level);
        this.initFlg = true;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
        this.initFlg = true;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        this.initFlg = true;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
        this.initFlg = true;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
        this.initFlg = true;
    }

    public HashMap getOutputClass() {
        return outputClass;
    }

    public void setOutputClass(HashMap outputClass) {
        this.outputClass = outputClass;
        this.initFlg = true;
    }
}
