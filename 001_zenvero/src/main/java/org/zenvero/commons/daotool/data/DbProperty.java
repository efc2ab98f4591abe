/*
 * Describes one table column and the bean property generated for it: column name, type, default,
 * size, flags, note and foreign-key reference. Most getters trim the stored value, while setters
 * store values as given, so trimming happens only on read. The derived getters turn the default
 * into SQL or Java literal text and build accessor names by upper-casing the first letter of a
 * property name.
 */
package org.zenvero.commons.daotool.data;

public class DbProperty {

    //プロパティ名
    private String propertyName = null;
    /**
     * Lists every field except primary and the three foreign-key fields; null values print as
     * null.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        sb.append("propertyName:").append(propertyName).append(", ");
        sb.append("propertyType:").append(propertyType).append(", ");
        sb.append("fieldName:").append(fieldName).append(", ");
        sb.append("fieldType:").append(fieldType).append(", ");
        sb.append("fieldDef:").append(fieldDef).append(", ");
        sb.append("size:").append(size).append(", ");
        sb.append("non").append(non).append(", ");
        sb.append("note").append(note);
        return sb.toString();
    }

    //プロパティタイプ
    private String propertyType = null;
    //フィールド名
    private String fieldName = null;

    /**
     * This getter has no null check, so setFieldName must have been called with a non-null value
     * first.
     */
    public String getFieldName(){
        return fieldName.trim();
    }
    public void setFieldName(String fieldName){
        this.fieldName = fieldName;
    }

    //フィールドタイプ

    private String fieldType = null;
    /**
     * Same precondition as getFieldName: a null fieldType throws NullPointerException.
     */
    public String getFieldType(){
        return fieldType.trim();
    }
    public void setFieldType(String fieldType){
        this.fieldType = fieldType;
    }

    //フィールドデフォルト
    private String fieldDef = "";

    /**
     * Quotes the default only when it is non-empty and the trimmed column type matches VARCHAR,
     * VARCHAR2, CHAR, DATE or DATETIME, ignoring case; for example fieldDef abc with type varchar
     * yields 'abc'. Other types, and an empty default, return fieldDef unchanged and untrimmed.
     * fieldType is read only after the default proves non-empty, so it may be null when there is
     * no default.
     */
    public String getFieldDefSql(){
        String ret = fieldDef;
        // 文字列型・日付型は、defをシングルクォーテーション囲いにする
        if(fieldDef != null && fieldDef.length() > 0 &&
           (fieldType.trim().equalsIgnoreCase("VARCHAR") ||
           fieldType.trim().equalsIgnoreCase("VARCHAR2") ||
           fieldType.trim().equalsIgnoreCase("CHAR") ||
           fieldType.trim().equalsIgnoreCase("DATE") ||
           fieldType.trim().equalsIgnoreCase("DATETIME")))
        {
            ret = new StringBuffer("'").append(fieldDef).append("'").toString();
            ret = ret.trim();
        }
        return ret;
    }

    /**
     * Turns a non-empty default into Java source text according to the trimmed property type.
     * String gives the trimmed default in double quotes, and Integer gives a constructor call, so
     * fieldDef " 5 " becomes new Integer("5"). Any other type returns the raw default.
     * propertyType must be set whenever the default is non-empty.
     */
    public String getFieldDefBean(){
        String ret = fieldDef;
        if(fieldDef != null && fieldDef.length() > 0){
            if(propertyType.trim().equals("String"))
            {
                ret = new StringBuffer("\"").append(fieldDef.trim()).append("\"").toString();
                ret = ret.trim();
            }else if(propertyType.trim().equals("Integer"))
            {
                ret = new StringBuffer("new Integer(\"").append(fieldDef.trim()).append("\")").toString();
                ret = ret.trim();
            }

        }
        return ret;
    }


    //getter
    public String getFieldDef(){
        // Trims on read; the field starts as an empty string but throws NullPointerException if it
        // was set to null.
        return fieldDef.trim();
    }

    //setter
    public void setFieldDef(String fieldDef){
        this.fieldDef = fieldDef;
    }


    //非
    private boolean non = false;
    public boolean getNon(){
        return non;
    }

    public void setNon(boolean non){
        this.non = non;
    }

    //プライマリー
    private boolean primary = false;

    public boolean getPrimary(){
        return primary;
    }

    public void setPrimary(boolean primary){
        this.primary = primary;
    }

    //メモ
    private String note = "";
    public String getNote(){
        if(note != null){
            return note.trim();
        }else{
            return null;
        }
    }
    public void setNote(String note){
        this.note = note;
    }

    public String getPropertyName(){
        if(propertyName!=null){
            return propertyName.trim();
        }else{
            return null;
        }
    }
    public void setPropertyName(String propertyName){
        this.propertyName = propertyName;
    }
    public String getPropertyType(){
        if(propertyType!=null){
            return propertyType.trim();
        }else{
            return null;
        }
    }
    public void setPropertyType(String propertyType){
        this.propertyType = propertyType;
    }

    /**
     * Stays -1 until setSize is called.
     */
    private int size = -1;
    public int getSize(){
        return size;
    }

    public void setSize(int size){
        this.size = size;
    }

    /**
     * Builds the name from get, the first character upper-cased and the rest of the name, so
     * userName gives getUserName. propertyName must be non-null and non-empty, since
     * substring(0,1) fails on an empty string. The final trim removes only trailing whitespace of
     * the name.
     */
    public String getGetterString(){
        String getterName =
            new StringBuffer("get").append(propertyName.substring(0,1).toUpperCase()).toString();
        getterName =
            new StringBuffer(getterName).append(propertyName.substring(1,propertyName.length())).toString();

        return getterName.trim();
    }

    /**
     * Mirrors getGetterString with the set prefix, so userName gives setUserName.
     */
    public String getSetterString(){
        String setterName =
            new StringBuffer("set").append(propertyName.substring(0,1).toUpperCase()).toString();
        setterName =
            new StringBuffer(setterName).append(propertyName.substring(1,propertyName.length())).toString();

        return setterName.trim();
    }

    //外部キー
    private String foreignTable = "";  //外部キーのテーブル
    private String foreignKey = "";    //外部キーのフィールド
    /**
     * Defaults to an empty string, so getFkGetterString and getFkSetterString fail unless a
     * non-empty name has been set.
     */
    private String foreignPropertyName = "";
    public String getForeignTable(){
        if(foreignTable!=null){
            return foreignTable.trim();
        }else{
            return null;
        }
    }
    public void setForeignTable(String foreignTable){
        this.foreignTable = foreignTable;
    }

    public String getForeignKey(){
        if(foreignKey!=null){
            return foreignKey.trim();
        }else{
            return null;
        }
    }
    public void setForeignKey(String foreignKey){
        this.foreignKey = foreignKey;
    }

    public String getForeignPropertyName(){
        if(foreignPropertyName!=null){
            return foreignPropertyName.trim();
        }else{
            return null;
        }
    }
    public void setForeignPropertyName(String foreignPropertyName){
        this.foreignPropertyName = foreignPropertyName;
    }

    /**
     * Same capitalization rule as getGetterString, applied to foreignPropertyName.
     */
    public String getFkGetterString(){
        String getterName =
            new StringBuffer("get").append(foreignPropertyName.substring(0,1).toUpperCase()).toString();
        getterName =
            new StringBuffer(getterName).append(foreignPropertyName.substring(1,foreignPropertyName.length())).toString();
        return getterName.trim();
    }

    public String getFkSetterString(){
        String setterName =
            new StringBuffer("set").append(foreignPropertyName.substring(0,1).toUpperCase()).toString();
        setterName =
            new StringBuffer(setterName).append(foreignPropertyName.substring(1,foreignPropertyName.length())).toString();

        return setterName.trim();
    }

}
