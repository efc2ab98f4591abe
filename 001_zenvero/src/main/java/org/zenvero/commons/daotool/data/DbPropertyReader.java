/*
 * Reads table definitions from a binary Excel workbook through Apache POI and returns them as a
 * map from table name to DbPropertyList. create opens the file and turns each sheet with more than
 * one row, from the given index onward, into a list via createpropertyMap. That method reads four
 * header rows and then one DbProperty per detail row via createParamater. After all sheets are
 * loaded, a second pass links each property's foreign table to the loaded map, attaches a
 * per-table foreign-key list to the referring table, and prints a summary to standard output. The
 * map is an instance field that each create call clears and refills.
 */
package org.zenvero.commons.daotool.data;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.zenvero.commons.daotool.MappingToolException;

/**
 * DB定義情報リーダ
 *
 */
public class DbPropertyReader {

    /**
     * Keyed by the table name read from each sheet, so a later sheet with the same table name
     * replaces an earlier one; the row-index fields below are 0-based, and rows 4 and 5 are never
     * read.
     */
    private HashMap  tableMap;
    //クラス情報の定義情報が記述されている行番号
    private int startClassRow = 0;

    //備考情報の定義情報が記述されている行番号
    private int startNoteRow = 1;

    //テーブル情報の定義情報が記述されている行番号
    private int startTableRow = 2;

    //作成者・日付の定義情報が記述されている行番号
    private int startInfoRow = 3;

    //プロパティ定義の先頭の行番号
    private int startParamRow = 6;

    /**
     * コンストラクタ
     */
    public DbPropertyReader() {
        tableMap = new HashMap();
    }

    /**
     * Excelファイル読み込み処理
     */
    public HashMap create(String path, int sheetNo) throws Exception {

        // Only the older binary .xls format can be read here, because HSSFWorkbook is built over a
        // POIFS file system.
        POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(path));
        HSSFWorkbook    workbook = new HSSFWorkbook(fs);

        // Clearing keeps tables from an earlier call out of this result; because the same map
        // object is returned each time, a map obtained from an earlier call is emptied as well.
        if( tableMap.size() > 0 ) {
            tableMap.clear();
        }

        // シート数
        int sheetNum = workbook.getNumberOfSheets();
        // sheetNo is the first sheet read, not the only one: with sheetNo 1 and four sheets,
        // sheets 1, 2 and 3 are read.
        for( int i = sheetNo; i < sheetNum; i++ ) {
            HSSFSheet sheet = workbook.getSheetAt(i);
            //空のSHEETは対象外とする。
            if( sheet.getLastRowNum() != 0 ) {
                // getLastRowNum is 0 for a sheet with no rows or only row 0, so such sheets are
                // skipped; the loop index is passed on so error messages name the sheet.
                DbPropertyList plist = createpropertyMap(sheet, i);
                tableMap.put(plist.getTableName(), plist);
            }
        }

        // Join Table 情報の設定を行う。
        Set   mkeySet = tableMap.keySet();
        Iterator mit = mkeySet.iterator();
        // This pass runs only after every sheet is in the map, so a foreign table defined on a
        // later sheet still resolves.
        while (mit.hasNext()) {
            Object okey = mit.next();
            DbPropertyList plist = (DbPropertyList)tableMap.get(okey);
            String tname = plist.getTableName();
            System.out.println("\n");
            System.out.println("====================================================================================================================");
            System.out.println("【" + tname +"のテーブル情報 】\n");
            System.out.println(plist.toString());

            // プロパティを取得する
            Set   pkeySet = plist.keySet();
            Iterator it = pkeySet.iterator();
            System.out.println("[プロパティ情報]");
            while (it.hasNext()) {
                Object key = it.next();
                DbProperty prop = (DbProperty)plist.get(key);
                String ftable  = prop.getForeignTable();
                String fkeyName  = prop.getForeignKey();
                String fpropName = prop.getForeignPropertyName();
                System.out.println("Property "+ prop.toString());

                // createParamater sets a foreign table only together with a non-empty key and
                // property name, so fkeyName and fpropName are filled whenever this branch runs.
                if( ftable != null && ftable.length() > 0 ) {
                    DbPropertyList fplist = (DbPropertyList)tableMap.get(ftable);
                    if( fplist == null ) {
                        String err = "テーブル情報["+tname+"]に定義された外部参照情報["+ftable+"]が見つかりませんでした";
                        // A reference to a table that is not among the read sheets aborts the
                        // whole read, including a table on a sheet before the starting index.
                        throw new NullPointerException(err);
                    }
                    String phyName = prop.getPropertyName();
                    System.out.print("  ["+phyName+"の外部参照情報] ["+ftable+"]["+fkeyName+"]");
                    System.out.print(" pkg:" + fplist.getPkgName());
                    System.out.print(" class:" + fplist.getClassName());
                    System.out.print(" fkProperty:" + fpropName);
                    System.out.println(" property:" + phyName);

                    // 外部参照情報を取得する。
                    DbPropertyList flist = plist.getFkPropertyList(ftable);
                    // A null result creates a new list, and later columns referencing the same
                    // table reuse it, so two columns pointing at one table end up in a single
                    // list.
                    if(flist == null) {
                        // The new list copies package, class, author and table name from the
                        // referenced table; refName comes from the column that created the list
                        // and is not changed by later columns.
                        flist = new DbPropertyList();
                        flist.setPkgName(fplist.getPkgName());
                        flist.setClassName(fplist.getClassName());
                        flist.setAuthor(fplist.getAuthor());
                        flist.setTableName(fplist.getTableName());
                        flist.setRefName(fpropName);
                        plist.addFkPropertyList(flist);
                    }
                    // Each entry maps the foreign key column (field name) to this table's property
                    // name and is stored under the foreign key.
                    DbProperty fprop = new DbProperty();
                    fprop.setFieldName(fkeyName);
                    fprop.setPropertyName(phyName);
                    fprop.setForeignPropertyName(fpropName);
                    flist.addProperty(fkeyName, fprop);

                }
            }
        }
        return tableMap;
    }

    /**
     * シート内のPROPERRTYを入力して PROPERTYLISTを生成する。
     * @param sheet シート情報
     * @param sheetNo シート番号(必須項目が入力されていない場合のエラーに設定）
     * @return プロパーティ情報
     * @throws MappingToolException
     */
    public DbPropertyList createpropertyMap( HSSFSheet sheet, int sheetNo ) {

        // Header values sit in columns 1 and 9 of rows 0 to 3, so those four rows must exist on
        // every sheet that is read.
        HSSFRow row0 = sheet.getRow(startClassRow);
        HSSFCell cpkg = row0.getCell(1);
        HSSFCell cclazz = row0.getCell(9);

        HSSFRow row1 = sheet.getRow(startNoteRow);
        HSSFCell cnote = row1.getCell(1);
        HSSFCell ccreateClass = row1.getCell(9);

        HSSFRow row2 = sheet.getRow(startTableRow);
        HSSFCell ctable = row2.getCell(1);
        HSSFCell ccreateDao = row2.getCell(9);

        HSSFRow row3 = sheet.getRow(startInfoRow);
        HSSFCell cauthor = row3.getCell(1);
        HSSFCell cdate = row3.getCell(9);

        // The values read here are checked for null or empty below; note, author and date are
        // optional.
        String pkg = CellUtil.getStringCellValue(cpkg);
        String clazz = CellUtil.getStringCellValue(cclazz);
        String note = CellUtil.getStringCellValue(cnote);
        String author = CellUtil.getStringCellValue(cauthor);
        String date = CellUtil.getStringCellValue(cdate);
        String table = CellUtil.getStringCellValue(ctable);

        boolean createClass = CellUtil.getBooleanCellValue(ccreateClass);
        boolean createDao = CellUtil.getBooleanCellValue(ccreateDao);

        // Package, class and table names are required, and each error names the sheet index.
        if(pkg == null || pkg.length() == 0) {
            throw new MappingToolException("パッケージ名をセットしてください。"
                                        + "シート番号["+sheetNo+"]");
        }
        if(clazz == null || clazz.length() == 0){
            throw new MappingToolException("クラス名をセットしてください。"
                                        + "シート番号["+sheetNo+"]");
        }
        // テーブル名がない場合はエラーとする。
        if( table == null || table.length() == 0 ) {
            throw new MappingToolException("テーブル名をセットしてください。"
                                        + "シート番号["+sheetNo+"]");
        }

        DbPropertyList plist = new DbPropertyList();
        plist.setPkgName(pkg);
        plist.setClassName(clazz);
        plist.setNote(note);
        plist.setAuthor(author);
        plist.setDate(date);
        plist.setTableName(table);
        plist.setCreateClassFlg(createClass);
        plist.setCreateDaoFlg(createDao);

        System.out.println("読取開始テーブル名      "+plist.getTableName());

        //属性情報を読み込む
        for (int rowno = startParamRow ; rowno <= sheet.getLastRowNum(); rowno ++) {
            // Rows from startParamRow through the last row are read inclusively; absent rows are
            // skipped.
            HSSFRow row = sheet.getRow(rowno);
            if (row == null) {
                continue;
            }

            // createParamater can throw before the blank-row test below, if a row gives a foreign
            // table without its key or property name.
            DbProperty prop = createParamater(row, sheetNo, rowno);
            //プロパティ名、プロパティタイプ、フィールド名、フィールドタイプのいずれかが入力されている場合に登録する。
            if((prop.getPropertyName()== null || prop.getPropertyName().length() == 0)
            && (prop.getPropertyType()== null || prop.getPropertyType().length() == 0)
            && (prop.getFieldName()== null || prop.getFieldName().length() == 0)
            && (prop.getFieldType()== null || prop.getFieldType().length() == 0)) {
                // A row with all four of property name, property type, field name and field type
                // empty is ignored even if other columns hold values; a partly filled row must
                // have all four.
                continue;
            }

            // 必須項目のチェック
            if(prop.getPropertyName()== null || prop.getPropertyName().length() == 0){
                // The checks run in the order property name, field name, field type, property
                // type, and the first missing one is reported with its sheet and 0-based row
                // index.
                throw new MappingToolException("プロパティ名をセットしてください。"
                                            + " シート番号["+sheetNo+"]"
                                            + " 行番号["+rowno+"]");
            }
            if(prop.getFieldName()== null || prop.getFieldName().length() == 0){
                throw new MappingToolException("フィールド名をセットしてください。"
                                            + " シート番号["+sheetNo+"]"
                                            + " 行番号["+rowno+"]");
            }
            if(prop.getFieldType()== null || prop.getFieldType().length() == 0) {
                throw new MappingToolException("フィールドタイプをセットしてください。"
                                            + " シート番号["+sheetNo+"]"
                                            + " 行番号["+rowno+"]");
            }
            if(prop.getPropertyType()== null || prop.getPropertyType().length() == 0) {
                throw new MappingToolException("プロパティタイプをセットしてください。"
                                            + " シート番号["+sheetNo+"]"
                                            + " 行番号["+rowno+"]");
            }

            // Properties are keyed by field name, the same key the second pass in create walks
            // through.
            plist.addProperty(prop.getFieldName(), prop);
        }
        return plist;
    }

    /**
     * シート内のプロパティを入力して HSSFRwoからDbPropertyを生成する
     * @param row Excel情報
     * @param sheetNo シート番号(必須項目が入力されていない場合のエラーに設定）
     * @param rowNo 行番号　(必須項目が入力されていない場合のエラーに設定）
     * @return プロパーティ情報

     */
    public DbProperty createParamater(HSSFRow row, int sheetNo, int rowNo) {
            // Cell layout of a detail row: 0 property name, 1 property type, 2 field name, 3 field
            // type, 4 default, 5 non flag, 6 size, 7 primary flag, 8 to 10 foreign table, key and
            // property name, 11 note.
            HSSFCell cpropertyName = row.getCell(0);
            HSSFCell cpropertyType = row.getCell(1);
            HSSFCell cfieldName = row.getCell(2);
            HSSFCell cfieldType = row.getCell(3);
            HSSFCell cdef = row.getCell(4);
            HSSFCell cnon = row.getCell(5);
            HSSFCell csize = row.getCell(6);
            HSSFCell cprimary = row.getCell(7);
            HSSFCell cf_table = row.getCell(8);
            HSSFCell cf_key = row.getCell(9);
            HSSFCell cf_PropertyName = row.getCell(10);
            HSSFCell cparnote = row.getCell(11);

            String propertyName = CellUtil.getStringCellValue(cpropertyName);
            String propertyType = CellUtil.getStringCellValue(cpropertyType);
            String fieldName = CellUtil.getStringCellValue(cfieldName);
            String fieldType = CellUtil.getStringCellValue(cfieldType);
            String fieldDef = CellUtil.getStringCellValue(cdef);
            // The cast truncates toward zero, so a size cell of 10.7 becomes 10.
            int size = (int)CellUtil.getNumericCellValue(csize);
            boolean non = CellUtil.getBooleanCellValue(cnon);
            boolean primary = CellUtil.getBooleanCellValue(cprimary);
            String foreignTable = CellUtil.getStringCellValue(cf_table);
            String foreignKey = CellUtil.getStringCellValue(cf_key);
            String foreignPropertyName = CellUtil.getStringCellValue(cf_PropertyName);
            String note = CellUtil.getStringCellValue(cparnote);

            DbProperty prop = new DbProperty();
            prop.setPropertyName(propertyName);
            prop.setPropertyType(propertyType);
            prop.setFieldName(fieldName);
            prop.setFieldType(fieldType);
            prop.setFieldDef(fieldDef);
            prop.setNon(non);
            prop.setSize(size);
            prop.setPrimary(primary);
            // The foreign key and foreign property name cells are stored only when a foreign table
            // is given; otherwise they are ignored.
            if( foreignTable != null && foreignTable.length() > 0 ) {
                if( foreignKey == null || foreignKey.length() == 0 ) {
                    throw new MappingToolException("外部参照キーをセットしてください。"
                                                 + "外部参照テーブル名["+foreignTable+"]"
                                                 + " シート番号["+sheetNo+"]"
                                                 + " 行番号["+rowNo+"]");
                }
                if( foreignPropertyName == null || foreignPropertyName.length() == 0 ) {
                    throw new MappingToolException("外部参照パラメータをセットしてください。"
                                                 + "外部参照テーブル名["+foreignTable+"]"
                                                 + " シート番号["+sheetNo+"]"
                                                 + " 行番号["+rowNo+"]");
                }
                prop.setForeignTable(foreignTable);
                prop.setForeignKey(foreignKey);
                prop.setForeignPropertyName(foreignPropertyName);
            }
            prop.setNote(note);
            return prop;
        }

    /**
     * Returns the same map that create fills, so its contents are replaced on the next create
     * call.
     */
    public HashMap getTableMap() {
        return tableMap;
    }




}
