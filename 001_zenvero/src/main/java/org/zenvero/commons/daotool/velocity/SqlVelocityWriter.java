/*
 * Renders the whole table map through one template into a single CreateTable.sql directly under
 * outputRootPath, rather than one file per table. No package directory is created, so
 * outputRootPath must already exist and must end with a separator, because the name is joined by
 * plain concatenation.
 */
package org.zenvero.commons.daotool.velocity;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

/**
 * 概要　 :　Createテーブルするsqlを自動生成する。<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public<BR>
 */
public class SqlVelocityWriter extends VelocityWriter {

    /**
     * コンストラクタ
     *
     * 概要　 :　Sqlを自動生成する。<BR>
     * 構造　 :　<BR>
     *
     * 引数説明　 :　<BR>
     * @param tableList<DbPropertyList> テーブル情報リスト
     */
    public SqlVelocityWriter(HashMap tableList) throws Exception {
        super(tableList);
    }

    /**
     * ファイルを自動生成
     *
     * 概要　 :　ファイルを自動生成
     * 構造　 :　<BR>
     *
     * 引数説明　 :　<BR>
     */
    public void doExecute(
            String outputRootPath,
            VelocityContext con,
            Template tmp)
        throws Exception {

        // テーブル情報からCreateTableのSql文を出力

        //ファイル名を取得
        String outputClassName
            = new StringBuffer()
                .append(outputRootPath)
                .append("CreateTable.sql")
                .toString();

        // コンテキストーに取得する変数を設定
        con.put("tableList", tableList);

        //出力予定のファイルが存在した場合、バックアップを取る
        File generateFile = new File(outputClassName);
        // An existing output file is renamed to CreateTable.sql.bak before rendering, so the
        // previous script survives the overwrite that write performs.
        if(generateFile.isFile()){
            generateFile.renameTo(
                    new File(
                            new StringBuffer()
                                .append(outputClassName)
                                .append(".bak")
                                .toString()));
        }

        // Velocityによってフォーマットした内容を取得
        StringWriter writer = new StringWriter();
        // Rendering happens only after the rename, so a failing merge leaves the old script under
        // the .bak name and no new CreateTable.sql.
        tmp.merge(con, writer);

        // フォーマットされた内容をファイルに書く
        write(writer, outputClassName);

    }
}
