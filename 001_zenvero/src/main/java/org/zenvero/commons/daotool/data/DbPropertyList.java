/*
 * Represents one table. The map itself holds its DbProperty entries under the caller's keys in
 * insertion order, while fields carry package, class and table names, author, date, note, a
 * reference name and two generation flags. A second ordered map holds related DbPropertyList
 * objects keyed by their trimmed table name. The ID helpers look up a property stored under the
 * exact key ID.
 */
package org.zenvero.commons.daotool.data;

import java.util.LinkedHashMap;

public class DbPropertyList extends LinkedHashMap{

    //パッケージ
    private String pkgName;
    //クラス
    private String className;
    //テーブル
    private String tableName;

    //作成者
    private String author;

    //作成日
    private String date;

    //メモ
    private String note;

    private String refName;
    //クラスを作成するか
    private boolean createClassFlg;
    //daoを作成するか
    private boolean createDaoFlg;

    /**
     * Keys by the added list's table name, so that list must have a table name set, and adding
     * another list for the same table replaces the earlier one.
     */
    public void addFkPropertyList(DbPropertyList dbPropertyList){
        fkPropertyListMap.put(dbPropertyList.getTableName(),dbPropertyList);
    }

    /**
     * Returns null when no list was added under that name; the match is exact, so pass a trimmed
     * name.
     */
    public DbPropertyList getFkPropertyList(String tableName){
        return (DbPropertyList)fkPropertyListMap.get(tableName);
    }

        private LinkedHashMap fkPropertyListMap = new LinkedHashMap();
    /**
     * Returns the field's own map, so changes made through it affect this list.
     */
    public LinkedHashMap getFkPropertyListMap(){
        return fkPropertyListMap;
    }

    /**
     * Unset fields print as null, and the property entries themselves are not included.
     */
    public String toString(){

        String line = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();

        //----------------------------------
        // 基本情報
        //----------------------------------
        sb.append("[CLASS]");
        sb.append(pkgName).append(".");
        sb.append(className).append(line);

        sb.append("[TABLE]");
        sb.append(tableName).append(line);

        sb.append("[INFO]");
        sb.append(date).append(", ");
        sb.append(author).append(line);

        sb.append("[NOTE]");
        sb.append(note);

        return sb.toString();
    }

    public String getAuthor(){
        return author;
    }
    public void setAuthor (String author){
        this.author = author;
    }


    public String getClassName(){
        return className.trim();
    }
    public void setClassName (String className){
        this.className = className;
    }

    public String getNote(){
        return note;
    }

    public void setNote(String note){
        this.note = note;
    }

    public String getTableName(){
        return tableName.trim();
    }
    public void setTableName(String tableName){
        this.tableName = tableName;
    }

    public String getDate(){
        return date;
    }

    public void setDate(String date){
        this.date = date;
    }

    public String getPkgName(){
        return pkgName.trim();
    }

    public void setPkgName(String pkgName){
        this.pkgName = pkgName;
    }

    /**
     * Stores under the given key, replacing any property already held for it.
     */
    public void addProperty(String key, DbProperty property){

        this.put(key,property);
    }

    public DbProperty getProperty(String key){
        DbProperty property = (DbProperty)this.get(key);
        return property;
    }

    public String getRefName(){return refName;}
    public void setRefName(String refName){
        this.refName = refName;
    }


    public boolean getCreateClassFlg(){return createClassFlg;}
    public void setCreateClassFlg(boolean createClassFlg){
        this.createClassFlg = createClassFlg;
    }
    public boolean getCreateDaoFlg(){return createDaoFlg;}
    public void setCreateDaoFlg(boolean createDaoFlg){
        this.createDaoFlg = createDaoFlg;
    }

    /**
     * True only when a non-null value is stored under the exact, case-sensitive key ID.
     */
    public boolean getIsPrimaryIdProperty()
    {
        DbProperty property = (DbProperty)this.get("ID");
        if(property == null){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Throws NullPointerException when no ID entry exists, so check getIsPrimaryIdProperty first.
     */
    public String getPrimaryIdSetterString(){
        DbProperty property = (DbProperty)this.get("ID");
        return property.getSetterString();
    }


}
