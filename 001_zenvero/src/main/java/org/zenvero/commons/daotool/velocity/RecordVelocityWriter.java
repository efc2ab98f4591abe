/*
 * Writes a Record source file for every table in the list into the table's own package directory,
 * with no flag check. Package "a.b" with class "User" gives outputRootPath +
 * "a/b/UserRecord.java". Only propertyList is put into the shared context for each merge.
 */
package org.zenvero.commons.daotool.velocity;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.zenvero.commons.daotool.data.DbPropertyList;

/**
 * 概要　 :　テーブル情報からResultSetをBeanへ変換するクラスを作成する。<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public<BR>
 */
public class RecordVelocityWriter extends VelocityWriter {

    /**
     * コンストラクタ
     *
     * 概要　 :　テーブル情報からResultSetをBeanへ変換するクラスを作成する。<BR>
     * 構造　 :　<BR>
     *
     * 引数説明　 :　<BR>
     * @param tableList<DbPropertyList> テーブル情報
     */
    public RecordVelocityWriter(HashMap tableList) throws Exception {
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

        //　テーブル情報をもとにResultSetをBeanへ変換するファイルを出力

        Set keySet = tableList.keySet();
        Iterator it = keySet.iterator();

        // No flag is tested, unlike the Bean and DAO writers, so every entry produces a file and
        // its directory is created if absent.
        while (it.hasNext()) {

            // テーブルを一件取り出す
            Object tableName = it.next();
            DbPropertyList propertyList
                = (DbPropertyList)tableList.get(tableName);

            // フォルダを作成する
            String directoryName
                = getPkgPath(outputRootPath, propertyList.getPkgName());

            //ファイル名を取得
            String outputClassName
                = new StringBuffer()
                    .append(directoryName)
                    .append(propertyList.getClassName())
                    .append("Record.java")
                    .toString();

            // コンテキストーに取得する変数を設定
            con.put("propertyList", propertyList);

            // Velocityによってフォーマットした内容を取得
            StringWriter writer = new StringWriter();
            // The rendered text overwrites any existing file of the same name without a backup,
            // because write opens it with a plain FileWriter.
            tmp.merge(con, writer);

            // フォーマットされた内容をファイルに書く
            write(writer, outputClassName);

        }

    }
}
