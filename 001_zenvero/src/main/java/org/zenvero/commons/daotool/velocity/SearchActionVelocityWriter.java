/*
 * Produces a search Action source for each table whose DAO-creation flag is set, placing it in the
 * package's action directory beside the registration Actions. The loop follows the same steps as
 * the registration writer and differs only in the "Search" prefix, so files from the two writers
 * do not collide in the shared directory. The context entries propertyList and fkPropertyListMap
 * are replaced for each table before each merge.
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
 * 概要　 :　検索用Actionクラスを作成する。<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public<BR>
 */
public class SearchActionVelocityWriter extends VelocityWriter {

    /**
     * コンストラクタ
     *
     * 概要　 :　テーブル情報から検索用Actionクラスを作成する。<BR>
     * 構造　 :　<BR>
     *
     * 引数説明　 :　<BR>
     * @param tableList<DbPropertyList> テーブル情報
     */
    public SearchActionVelocityWriter(HashMap tableList) throws Exception {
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

        //　テーブル情報をもとに検索用Actionのファイルを出力

        Set keySet = tableList.keySet();
        Iterator it = keySet.iterator();

        // One file is written per selected table; an empty tableList writes nothing.
        while (it.hasNext()) {

            // テーブルを一件取り出す
            Object tableName = it.next();
            // A null value stored under a key fails with a NullPointerException at the flag check
            // below.
            DbPropertyList propertyList
                = (DbPropertyList)tableList.get(tableName);

            //javaファイルを作成する必要がないテーブルの場合はスキップ
            if(!propertyList.getCreateDaoFlg()){
                continue;
            }

            // フォルダを作成する
            String directoryName = getPkgPath(outputRootPath, propertyList.getPkgName() + ".action");

            //ファイル名を取得
            String outputClassName
                = new StringBuffer()
                    .append(directoryName)
                    .append("Search")
                    .append(propertyList.getClassName())
                    .append("Action.java")
                    .toString();

            //リストを取得
            LinkedHashMap fkPropertyListMap
                = propertyList.getFkPropertyListMap();

            // コンテキストーに取得する変数を設定
            con.put("propertyList", propertyList);
            con.put("fkPropertyListMap", fkPropertyListMap);

            // Velocityによってフォーマットした内容を取得
            StringWriter writer = new StringWriter();
            // Example: package "a.b" and class "User" produce outputRootPath +
            // "a/b/action/SearchUserAction.java".
            tmp.merge(con, writer);

            // フォーマットされた内容をファイルに書く
            write(writer, outputClassName);

            // StringWriterをクローズ
            writer.close();
        }

    }
}
