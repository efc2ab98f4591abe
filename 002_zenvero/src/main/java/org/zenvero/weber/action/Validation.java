/*
 * Runs the input checks described by a list of ValidationMapping entries against a GeneralForm and
 * gathers failures into a HashMap of message key to message text. isValidate walks the list,
 * validate picks an InputCheckUtil test by the mapping's type string, and the putMessage overloads
 * fill in text from MessageMappings or from the mapping's own body. One shared instance is created
 * eagerly and returned by getInstance; it keeps no state between calls, since each result map is
 * new.
 */
package org.zenvero.weber.action;

import java.util.HashMap;
import java.util.List;

import org.zenvero.commons.request.GeneralForm;
import org.zenvero.commons.util.InputCheckUtil;
import org.zenvero.weber.mapping.MessageMappings;
import org.zenvero.weber.mapping.ValidationMapping;

/**
 * validator定義書による入力チェックを実行す .<br/>
 * <br/>
 * 
 */

public class Validation {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static Validation instance = new Validation();
    
    /**
     * Check type names, matched case-sensitively with equals against the mapping's type; they are
     * spelled exactly as the definitions must spell them.
     */
    public static final String ZENKAKU = "zenkaku";
    public static final String HANKAKU = "hankaku";
    public static final String DIGIT = "digit";
    public static final String EISU = "eisu";
    public static final String EIJI = "eiji";
    public static final String HANKAKU_KANA = "hankaku_kana";
    public static final String DIGIT_LENGTH = "digit_length";
    public static final String STR_LENGTH = "str_length";
    public static final String REQUIRD = "requird";
    public static final String MAIL = "mail";
    public static final String TEL = "tel";
    public static final String POST = "post";
    public static final String URL = "url";
    
    /**
     * インスタンス取得せよ。 .<br/>
     * 
     * @return Validation インスタンス
     */
    public static Validation getInstance() {
        return instance;
    }
    
    /**
     * validate定義書による入力チェックを実行し結果を返す .<br/>
     * 
     * @param List
     *            validates 入力チェック定義書クラス
     * @return  HashMap
     *                 入力チェック結果
     */
    public HashMap isValidate(List validates, GeneralForm request) {
        // An empty map means every check passed; it is also what a null list yields.
        HashMap errList = new HashMap();
        if(validates == null) return errList;
        
        int size = validates.size();
        // Entries are checked in list order; failures sharing a message key end up as a single map
        // entry.
        for(int i = 0; i < size; i++) {
            ValidationMapping validation = (ValidationMapping) validates.get(i);
            String paramName = validation.getParamName();
            if(validation != null) {
                Object value = request.getParameter(paramName);
                // Only String values are checked, a missing parameter as empty input (so only a
                // required check fails on it); upload files and other non-String values pass.
                if(value == null || value instanceof String) {
                    validate(errList, paramName, validation, value == null ? "" : (String) value);
                }
            }
        }
        
        return errList;
    }
    
    /**
     * validate定義書による単体チェックを実行す .<br/>
     * 
     * @param HashMap
     *            errList 結果
     * @param String
     *            paramName 対象パラメータ名
     * @param ValidationMapping
     *            validation 単体
     * @param String
     *            value 対象
     */
    protected void validate(HashMap errList, String paramName, ValidationMapping validation, String value) {
        // A null type throws NullPointerException at the first comparison below.
        String type = validation.getType();
        String msgkey = validation.getMsgkey();
        String msgbody = validation.getMsgbody();
        double max = validation.getMax();
        // Bounds are doubles; digit_length uses them as they are, while str_length truncates them,
        // e.g. min 2.9 becomes 2.
        double min = validation.getMin();

        boolean ret = true;        
        if(type.equals(ZENKAKU)) {
            ret = InputCheckUtil.checkFullSize(value);
        } else if(type.equals(HANKAKU)) {
            ret = InputCheckUtil.checkHalfSize(value);
        } else if(type.equals(DIGIT)) {
            ret = InputCheckUtil.checkDigit(value);
        } else if(type.equals(EISU)) {
            ret = InputCheckUtil.checkDigitAlphabet(value);
        } else if(type.equals(EIJI)) {
            ret = InputCheckUtil.checkAlphabet(value);
        } else if(type.equals(HANKAKU_KANA)) {
            ret = InputCheckUtil.checkHankakuKana(value);
        } else if(type.equals(DIGIT_LENGTH)) {
            ret = InputCheckUtil.checkDigitLength(value, min, max);
        } else if(type.equals(STR_LENGTH)) {
            ret = InputCheckUtil.checkStrLength(value, (int)min, (int)max);
        } else if(type.equals(REQUIRD)) {
            ret = InputCheckUtil.checkRequerd(value);
        } else if(type.equals(MAIL)) {
            ret = InputCheckUtil.checkMailAddr(value);
        } else if(type.equals(TEL)) {
            ret = InputCheckUtil.checkTelNo(value);
        } else if(type.equals(POST)) {
            ret = InputCheckUtil.checkPostCode(value);
        } else if(type.equals(URL)) {
            ret = InputCheckUtil.checkUrl(value);
        } else {
            // 定義書に未知のチェック種別が指定された場合
            String errmsg = "Input Check Type Error ["+type+"]";
            // ret stays true on this branch, so only the type error is recorded, under msgkey or,
            // when that is null, under the error text itself.
            putMessage(errList, msgkey, errmsg);
        }
        if(!ret) {
            // A failed check records the message looked up by msgkey, or the mapping's body when
            // no key is given.
            putMessage(errList, msgkey, msgbody);
        }
    }
    
    /**
     * 定義ファイルに定義されたタグのテキストを取得し、結果リストに設定する。 .<br/>
     * keyがnullの場合はbodyの設定値を使用す。
     * 
     * @param HashMap
     *            errList 設定先リスト
     * @param Object
     *            key プロパティファイルのキー名
     * @param Object
     *            msg bodyの設定値
     */
    protected void putMessage(HashMap errList, Object key, Object msg) {
        // A non-null key always wins and the body is ignored.
        if(key != null) {
            putMessage(errList, key);
        } else {
            // The body serves as both key and value, so identical bodies from different checks
            // collapse into one entry.
            errList.put(msg, msg);
        }
    }
    
    /**
     * アプリケーション独自の定義ファイルからキーに対するテキストを取得し
     * 結果リストに設定す。 .<br/>
     * 
     * @param HashMap
     *            errList 設定先リスト
     * @param Object
     *            key プロパティファイルのキー名
     */
    protected void putMessage(HashMap errList, Object key) {
        MessageMappings messages = MessageMappings.getInstance();
        // Text comes from the shared MessageMappings; the key, not the text, becomes the map key.
        String message = (String) messages.get(key);
        errList.put(key, message);
    }
}
