/*
 * Generates one Java source file per table whose class-creation flag is set, merging the same
 * template once per table. Each loop pass puts that table's DbPropertyList and foreign-key map
 * into the single VelocityContext built by the base class's execute, replacing the previous
 * table's values. The output goes under the package directory plus ".bean". Because execute loads
 * the template and adds the "writer" entry, it is the entry point rather than doExecute.
 */
package org.zenvero.commons.daotool.velocity;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.zenvero.commons.daotool.data.DbPropertyList;

/**
 * 概要　 :　テーブル情報から一、二対多のBeanクラスを作成する。<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public<BR>
 */
public class BeanVelocityWriter extends VelocityWriter {

    /**
     * コンストラクタ
     *
     * 概要　 :　テーブル情報から一、二対多のBeanクラスを作成する。<BR>
     * 構造　 :　<BR>
     *
     * 引数説明　 :　<BR>
     * @param tableList<DbPropertyList> テーブル情報
     */
    public BeanVelocityWriter(HashMap tableList) throws Exception {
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

        //　テーブル情報をもとにBeanのファイルを出力

        Set keySet = tableList.keySet();
        Iterator it = keySet.iterator();

        while (it.hasNext()) {

            // テーブルを一件取り出す
            Object tableName = it.next();
            // The cast assumes every value in tableList is a DbPropertyList; any other value fails
            // here with a ClassCastException.
            DbPropertyList propertyList
                = (DbPropertyList)tableList.get(tableName);

            //　javaファイルを作成する必要がないテーブルの場合はスキップ
            if(!propertyList.getCreateClassFlg()){
                // Tables with the flag off produce neither a file nor a directory, because
                // getPkgPath runs only after this check.
                continue;
            }

            // フォルダを作成する
            String directoryName
                = getPkgPath(outputRootPath, propertyList.getPkgName() + ".bean");

            //ファイル名を取得
            String outputClassName
                = new StringBuffer()
                    .append(directoryName)
                    .append(propertyList.getClassName())
                    .append(".java")
                    .toString();

            //リストを取得
            LinkedHashMap fkPropertyListMap
                = propertyList.getFkPropertyListMap();

            // コンテキストーに取得する変数を設定
            con.put("propertyList", propertyList);
            con.put("fkPropertyListMap", fkPropertyListMap);

            // Velocityによってフォーマットした内容を取得
            StringWriter writer = new StringWriter();
            // Example: package "a.b" and class "User" render into outputRootPath +
            // "a/b/bean/User.java".
            tmp.merge(con, writer);

            // フォーマットされた内容をファイルに書く
            write(writer, outputClassName);

            // StringWriterをクローズ
            writer.close();
        }

    }
}
