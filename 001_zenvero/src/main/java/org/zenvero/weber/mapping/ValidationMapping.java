/*
 * Plain holder for one input check read by ActionConfigReader: the parameter to check, the type of
 * check, a message key or message body, and numeric bounds.
 */
package org.zenvero.weber.mapping;

/**
 * 入力チェック定義1件です。typeはValidationの定数（zenkaku, digit, str_length など）です。
 */
public class ValidationMapping {
    private String paramName;
    private String type;
    private String msgkey;
    private String msgbody;
    /**
     * ActionConfigReader stores 0 for min, max and length when the attribute is absent, so in
     * these fields 0 and "not given" look the same.
     */
    private double min;
    private double max;
    private double length;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** @return メッセージ定義のキー、なければnull（msgbodyをキーと本文に使う） */
    public String getMsgkey() {
        return msgkey;
    }

    public void setMsgkey(String msgkey) {
        this.msgkey = msgkey;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }
}
