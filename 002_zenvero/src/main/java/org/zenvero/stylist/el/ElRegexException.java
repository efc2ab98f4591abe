package org.zenvero.stylist.el;

/**
 * このクラスはEL式の記述方式に誤りがあった場合に<br/>
 * 投げられるRuntime例外である。<br/>
 */
public class ElRegexException extends RuntimeException {

    /**
     * EL式の記述方式に誤りがあったことを知らせる為の<br/>
     * Runtime例外のコンストラクタ<br/>
     * @param msg 例外のメッセージ
     */
    public ElRegexException(String msg) {
        // Unchecked, so EL parsing code can throw it without declaring it.
        super(msg);
    }
}
