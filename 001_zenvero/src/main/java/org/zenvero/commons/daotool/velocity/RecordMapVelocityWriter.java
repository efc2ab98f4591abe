package org.zenvero.commons.daotool.velocity;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.zenvero.commons.daotool.data.DbPropertyList;

/**
 * 概要　 :　テーブル情報からRecordMapクラスを作成する。<BR>
 * 構造　 :　<BR>
 * <BR>
 * @accessor public <BR>
 */
public class RecordMapVelocityWriter extends VelocityWriter {

    /**
     * コンストラクタ 概要　 :　テーブル情報からRecordMapクラスを作成する。<BR>
     * 構造　 :　<BR>
     * 引数説明　 :　<BR>
     * @param tableList<DbPropertyList> テーブル情報
     */
    public RecordMapVelocityWriter(HashMap tableList) throws Exception {
        super(tableList);
    }

    /**
     * ファイルを自動生成 概要　 :　ファイルを自動生成 構造　 :　<BR>
     * 引数説明　 :　<BR>
     */
    public void doExecute(String outputRootPath, VelocityContext con,
            Template tmp) throws Exception {

        // テーブル情報をもとにResultSetをBeanへ変換するファイルを出力

        Set keySet = tableList.keySet();
        // Every table is processed; there is no flag check here, unlike the bean and DAO writers.
        Iterator it = keySet.iterator();

        while (it.hasNext()) {

            // テーブルを一件取り出す
            Object tableName = it.next();
            // A null value for a key fails at getPkgName below.
            DbPropertyList propertyList = (DbPropertyList) tableList
                    .get(tableName);

            // フォルダを作成する
            String directoryName = getPkgPath(outputRootPath, propertyList.getPkgName());

            // ファイル名を取得
            String outputClassName = new StringBuffer().append(directoryName)
                    .append(propertyList.getClassName()).append("RecordMap.java")
                    .toString();

            // コンテキストーに取得する変数を設定
            con.put("propertyList", propertyList);

            // Velocityによってフォーマットした内容を取得
            StringWriter writer = new StringWriter();
            // Only "propertyList" is set, so "fkPropertyListMap" from nothing else is in this
            // context.
            tmp.merge(con, writer);

            // フォーマットされた内容をファイルに書く
            write(writer, outputClassName);
        }

    }

    /**
     * パッケージに準ずるディレクトリ(map)を作成 概要　 :　パッケージに準ずるディレクトリを作成 構造　 :　<BR>
     * 引数説明　 :　<BR>
     * @param rootPath
     *            　 String　<BR>
     * @param pkgName　
     *            String　<BR>
     * @return　 String　<BR>
     */
    public String getPkgPath(String rootPath, String pkgName) {
        // Overrides the base version to add a "map" subfolder. Example: root "out/", package "a.b"
        // gives "out/a/b/map/". The root must end with a separator, since nothing is inserted
        // between.
        String dirPath = new StringBuffer()
                .append(rootPath)
                .append(pkgName.replace('.', '/').trim())
                .append("/map/")
                .toString();
        File f = new File(dirPath);

        //　フォルダを作成していなかったら作成する
        if (!f.isDirectory()) {
            // The mkdirs result is ignored; if the folder cannot be created, the failure shows up
            // only when write opens the file.
            f.mkdirs();
        }

        return dirPath;
    }
}
