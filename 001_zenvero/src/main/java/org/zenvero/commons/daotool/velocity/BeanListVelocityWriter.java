package org.zenvero.commons.daotool.velocity;

import java.io.StringWriter;
import java.util.HashMap;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * 概要　 :　テーブル情報からdao-config.xmlを作成する。<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public <BR>
 */
public class BeanListVelocityWriter extends VelocityWriter {

    /** constant */
    private final static String XML_FILE_NAME = "dao-config.xml";
    /**
     * コンストラクタ 概要　 :　テーブル情報からdao-config.xmlを作成する。<BR>
     * 構造　 :　<BR>
     * 引数説明　 :　<BR>
     * @param tableList<DbPropertyList> テーブル情報
     */
    public BeanListVelocityWriter(HashMap tableList) throws Exception {
        // Keeps the map reference as is; tables added to it before doExecute still appear in the
        // output.
        super(tableList);
    }
    /**
     * ファイルを自動生成 概要　 :　ファイルを自動生成 構造　 :　<BR>
     * 引数説明　 :　<BR>
     */
    public void doExecute(String outputRootPath, VelocityContext con,
            Template tmp) throws Exception {

        // コンテキストーに取得する変数を設定
        con.put("tableList", tableList);

        // Velocityによってフォーマットした内容を取得
        StringWriter writer = new StringWriter();
        // The template sees "tableList" as the whole map plus "writer" from execute, so it can
        // loop over every table and emit one combined dao-config.xml.
        tmp.merge(con, writer);

        // フォーマットされた内容をファイルに書く
        write(writer, new StringBuffer().append(outputRootPath).append(
                XML_FILE_NAME).toString());

        // StringWriterをクローズ
        writer.close();

    }
}
