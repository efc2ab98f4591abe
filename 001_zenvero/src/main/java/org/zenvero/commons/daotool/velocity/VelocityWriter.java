/*
 * Base class for the template writers. execute builds the template path, initialises Velocity,
 * loads the template in the given encoding, puts this writer into a fresh context under "writer",
 * and hands off to the subclass's doExecute. Subclasses fill the context with table data and use
 * write and getPkgPath to place files. Templates reach parse and chop through the "writer" entry.
 * parse depends on tmpPath being stored by execute, so it resolves names correctly only during or
 * after an execute call.
 */
package org.zenvero.commons.daotool.velocity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 概要　 :　VelocityWriterの基本クラス<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public<BR>
 */
public abstract class VelocityWriter {

    //velocityテンプレートの相対パス
    protected String tmpPath;
    //テーブル単位のリスト
    protected HashMap tableList;

    /**********************************************
     * コンストラクタ                              *
     **********************************************/
    public VelocityWriter(HashMap tableList) throws Exception{
        this.tableList = tableList;
    }
    /**********************************************
     * ファイルを自動生成                          *
     **********************************************/
    public void execute(String tmpPath,
                        String tmpName,
                        String outputRootPath,
                        String tmpEncode)
             throws Exception {
        // Stored in a field so that later parse calls resolve nested template names against the
        // same directory.
        this.tmpPath = tmpPath;
        //相対パスを取得
        tmpName
             = new StringBuffer()
                    .append(tmpPath)
                    .append(tmpName)
                    .toString();
        // Velocity.init configures the singleton engine; both execute and parse call it before
        // each template lookup.
        Velocity.init();

        // VelocityContextのインスタンスを取得
        VelocityContext con = new VelocityContext();
        //テンプレートインスタンスを取得
        Template tmp = Velocity.getTemplate(tmpName, tmpEncode);

        // コンテキストーに取得するインスタンスを設定
        con.put("writer", this);

        doExecute(outputRootPath,con,tmp);
    }
    public abstract void doExecute(String outputRootPath,
                                   VelocityContext con,
                                   Template tmp)
                              throws Exception;

    /**********************************************
     * フォーマットしたStringをファイルに書き込む  *
     **********************************************/
    public void write(StringWriter writer, String outputFileDir)
        throws IOException {

        //　出力ファイル
        FileWriter outputWriter = null;

        try {

            //　フォーマットされた内容をファイルに書き込む
            outputWriter = new FileWriter(outputFileDir);
            // FileWriter truncates an existing file and writes in the platform default encoding,
            // whatever encoding the template was read with.
            outputWriter.write(writer.toString());

        } finally {
            if (outputWriter != null) {
                // Closing in finally releases the file handle even when the write throws.
                outputWriter.close();
            }
        }
    }

    /**********************************************
     * パッケージに準ずるディレクトリを作成        *
     **********************************************/
    public String getPkgPath(String rootPath, String packageName) {
        // Example: rootPath "out/" and package "a.b.bean" give "out/a/b/bean/"; no separator is
        // inserted after rootPath, so rootPath must end with one.
        String dirPath = new StringBuffer()
                            .append(rootPath)
                            .append(packageName.replace('.', '/').trim())
                            .append("/")
                            .toString();
        File f = new File(dirPath);

        //　フォルダを作成していなかったら作成する
        if(!f.isDirectory()){
            f.mkdirs();
        }

        return dirPath;
    }

    /**********************************************
     * テンプレートを再帰的に実行                  *
     **********************************************/
    public String parse(String tmpName,String varName,Object obj)
             throws Exception {
        Velocity.init();

        // VelocityContextのインスタンスを取得
        VelocityContext con = new VelocityContext();

        // コンテキストーに取得するインスタンスを設定
        con.put(varName, obj);

        //相対パスを取得
        tmpName
             = new StringBuffer()
                    .append(tmpPath)
                    .append(tmpName)
                    .toString();
        //テンプレートインスタンスを取得
        Template tmp = Velocity.getTemplate(tmpName,"Shift_JIS");

        // Velocityによってフォーマットした内容を取得
        StringWriter writer = new StringWriter();
        // The nested template is always read as Shift_JIS, regardless of the encoding passed to
        // execute, and this fresh context holds only varName, not the caller's table data.
        tmp.merge(con, writer);

        return writer.getBuffer().toString();
    }

    /***********************************************
     * 後ろからｎ文字削除する
     ***********************************************/
    public String chop(String val, int n){
        // Example: chop("id, ", 2) returns "id". A null value or an n larger than the length gives
        // an empty string, and an n equal to the length also yields an empty string.
        if(val == null || val.length() < n){
            return "";
        }
        String ret = val.substring(0,val.length() - n);
        return ret;
    }

}
