/*
 * Runs a code generator from a configuration file. The constructor builds a BeanFactory from the
 * file and pulls a MappingToolInfo whose string map supplies the document path, template
 * directory, encoding, database kind, output path and start sheet index, and it checks each of
 * these values. It then reads the document once through DbPropertyReader into a map of table
 * information. That same map goes to six VelocityWriter instances in a fixed order: SQL, bean,
 * bean list, DAO, search action and register action, each with its own template name. Any
 * exception is printed, reported as an abnormal end and rethrown, so a failed step stops all later
 * writers.
 */
package org.zenvero.commons.daotool;

import java.util.HashMap;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.daotool.data.DbPropertyReader;
import org.zenvero.commons.daotool.velocity.BeanListVelocityWriter;
import org.zenvero.commons.daotool.velocity.BeanVelocityWriter;
import org.zenvero.commons.daotool.velocity.DaoVelocityWriter;
import org.zenvero.commons.daotool.velocity.RegistActionVelocityWriter;
import org.zenvero.commons.daotool.velocity.SearchActionVelocityWriter;
import org.zenvero.commons.daotool.velocity.SqlVelocityWriter;
import org.zenvero.commons.daotool.velocity.VelocityWriter;

/**
 * マッピングツールのメインクラス。<br>
 * ドキュメントのパス、テンプレートのパス、エンコーディングなどを指定する 。<br>
 * 設定ファイル di-config.xml を読み込む。
 * <br><br>
 */
public class MappingTool {

    /**
     * ドキュメントのパス<br>
     */
    public static final String DOCUMENT_PATH = "docpath";

    /**
     * テンプレートのパス<br>
     */
    public static final String TEMPLATE_PATH = "tmppath";

    /**
     * エンコーディング<br>
     */
    public static final String ENCODE = "encode";

    /**
     * ＤＢの種類<br>
     */
    public static final String DB = "db";

    /**
     * 出力先のパス<br>
     */
    public static final String OUT = "out";

    /**
     * SQLテンプレート<br>
     */
    public static final String SQL_TEMP_VM = "sqlTemplate.vm";

    /**
     * beanテンプレート<br>
     */
    public static final String BEAN_TEMP_VM = "beanTemplate.vm";

    /**
     * beanListテンプレート<br>
     */
    public static final String BEANLIST_TEMP_VM = "beanListTemplate.vm";

    /**
     * 開始シート番号<br>
     */
    public static final String START_SHEET_INDEX = "startSheetIndex";

    /**
     * di-config.xml を設定ファイルとして実行する。
     * @param argv 未使用
     */
    public static void main(String[] argv)
    throws Exception{
        // Runs the whole generation inside the constructor; the created object is not kept, and
        // any exception reaches the caller of main.
        new MappingTool("di-config.xml");
    }

    /**
     * コンストラクタ
     * @param configName 設定ファイルのパス
     */
    public MappingTool(String configName) throws Exception{
        try {
            BeanFactory factory = new BeanFactory();

            // 設定ファイルのパスからBeanを作成する
            try {
                // The lookup below asks this factory for an instance named MappingToolInfo, so the
                // named file must define one.
                factory.createForUrl(configName);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                // Only the message survives into the new Exception, and the outer catch prints a
                // second stack trace for it before rethrowing again.
                throw new Exception(ex.getMessage());
            }

            // 設定ファイルより取得
        MappingToolInfo info =
            (MappingToolInfo) factory.createInstance("MappingToolInfo");
            String docpath = info.getInfo(DOCUMENT_PATH);
            String tmppath = info.getInfo(TEMPLATE_PATH);
            String encode = info.getInfo(ENCODE);
            String db = info.getInfo(DB);
            String out = info.getInfo(OUT);

            int startSheetIndex = 0;
            try {
                // Parsed before the empty-string checks below, so a missing key also fails here:
                // getInfo returns null, Integer.parseInt(null) throws NumberFormatException, and
                // the sheet-number message comes first even if other settings are missing too.
                startSheetIndex = Integer.parseInt(info.getInfo(START_SHEET_INDEX));
            } catch(NumberFormatException nfe) {
                throw new MappingToolException("読取開始シート番号をセットしてください");
            }

            // Each setting must be non-null and non-empty; the checks run in this order and stop
            // at the first failure, which passes through the outer catch as a
            // MappingToolException.
            if(docpath == null || docpath.length() == 0) {
                throw new MappingToolException("ドキュメントのパスをセットしてください");
            }
            if(tmppath == null || tmppath.length() == 0) {
                throw new MappingToolException("テンプレートのパスをセットしてください");
            }
            if(encode == null || encode.length() == 0) {
                throw new MappingToolException("エンコーディングをセットしてください");
            }
            if(db == null || db.length() == 0) {
                throw new MappingToolException("ＤＢの種類をセットしてください");
            }
            if(out == null || out.length() == 0) {
                throw new MappingToolException("出力先のパスをセットしてください");
            }

            // 画面に決定項目を出力
            System.out.println("ドキュメントのパス" + docpath);
            System.out.println("テンプレートのパス" + tmppath);
            System.out.println("エンコーディング  " + encode);
            System.out.println("ＤＢの種類        " + db);
            System.out.println("出力先のパス      " + out);
            System.out.println("----- ドキュメント構成情報 -----");
            System.out.println("読取開始シート番号      " + startSheetIndex);

            // ドキュメントを読み込み、構成情報を取得
            DbPropertyReader reader =
                new DbPropertyReader();
            // Every writer below is built from this one map, so all of them generate from a single
            // read of the document.
            HashMap tableList = reader.create(docpath, startSheetIndex);

            // テンプレートからSqlを生成 sqlTemplate.vm を使用
            VelocityWriter sqlWriter = new SqlVelocityWriter(tableList);
            // Each writer receives the template directory, its own template file name, the output
            // path and the encoding.
            sqlWriter.execute(tmppath,SQL_TEMP_VM, out, encode);

            // テンプレートからJavaBeanクラスを生成 beanTemplate.vm を使用
            VelocityWriter beanWriter = new BeanVelocityWriter(tableList);
            beanWriter.execute(tmppath,BEAN_TEMP_VM, out, encode);

            // テンプレートからJavaBeanリストクラスを生成 beanListTemplate.vm を使用
            VelocityWriter beanListWriter = new BeanListVelocityWriter(tableList);
            beanListWriter.execute(tmppath,BEANLIST_TEMP_VM, out, encode);

            // テンプレートからDaoクラスを生成 daoTemplate.vm を使用
            VelocityWriter daoWriter = new DaoVelocityWriter(tableList);
            daoWriter.execute(tmppath, "daoTemplate.vm",out, encode);

            //テンプレートから検索アクションクラスを生成 sActionTemplate.vm を使用
            VelocityWriter sActionWriter = new SearchActionVelocityWriter(tableList);
            sActionWriter.execute(tmppath, "sActionTemplate.vm",out, encode);

            //テンプレートから登録アクションクラスを生成 rActionTemplate.vm を使用
            VelocityWriter rActionWriter = new RegistActionVelocityWriter(tableList);
            rActionWriter.execute(tmppath, "rActionTemplate.vm",out, encode);


            System.out.println("正常終了しました");
        }
        catch (Exception e) {
            // エラー内容を表示してから再送出する
            e.printStackTrace();
            System.out.println("異常終了しました");
            // Rethrows the same exception object after the console report, so callers still see
            // the original failure type.
            throw e;
        }

    }


}
