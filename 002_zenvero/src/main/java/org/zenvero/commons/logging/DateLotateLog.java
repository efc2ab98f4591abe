package org.zenvero.commons.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 日分割のログ<br>
 *   シングルトンで生成
 */
public class DateLotateLog extends SimpleLog {
    /** オブジェクト */
    private static DateLotateLog log = null;

    /**
     * インスタンスの取得<br>
     * @return ロガーインスタンス<br>
     */
    public synchronized static AbstractLog getInstance() {
        // Lazy singleton; synchronized so two threads cannot create two instances.
        if (log == null) {
            log = new DateLotateLog();
        }
        return log;
    }

    // - Protectedメソッド
    /**
     * ログのファイル出力<br>
     * @param clazz クラス名<br>
     * @param func 関数名<br>
     * @param logMsg ログ内容<br>
     * @param levelNow 現在のログレベル<br>
     * @param line 行番<br>
     */
    protected void outFile(String clazz,String func,String logMsg,String levelNow,int line) throws IOException{
        //maxSizeが0以下の場合画面出力する
        if (maxSize <= 0) {
            // With no usable size limit the entry goes to the console along with an error note,
            // and no file is written.
            outDisp(clazz,func,logMsg,levelNow,line);
            outDisp(DateLotateLog.class.getName(),"outFile()","ファイルの出力サイズが０です","error",line);
            return ;
        }
        // The size check runs against the log settings before each write.
        sizeCheck();
        // Appends to a file named with today's date, so a new file starts each day; the file is
        // reopened and closed on every entry.
        Writer w = new OutputStreamWriter(new FileOutputStream(cnvDateLotatePath(logPath),true),encode);
        try {
            w.write(getMsg(clazz,func,logMsg,levelNow,line));
        } finally {
            w.close();
        }
    }

    /**
     * ログパスの変換<br>
     * @param path ログファイルパス<br>
     * @return 現在日付パス<br>
     */
    protected String cnvDateLotatePath(String path) {
        // Example: "app.log" on a given day becomes "app.log." followed by that day's YYYYMMDD
        // value.
        return new StringBuffer().append(path).append(".").append(getNowDateYYYYMMDD()).toString();
     }
}
