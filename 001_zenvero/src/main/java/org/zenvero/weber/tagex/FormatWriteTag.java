package org.zenvero.weber.tagex;

import java.io.IOException;
import java.util.Calendar;

import org.zenvero.commons.util.DateFormatUtil;
import org.zenvero.commons.util.NumberFormatUtil;
import org.zenvero.weber.tag.WriteTag;

/**
 * WriteTagの機能拡張クラス。<p>
 * 特定の書式の時に文字列を連携する時に利用する。
 * @see "org.zenvero.weber.tag.WriteTag"
 */
public class FormatWriteTag extends WriteTag {

	// 編集モードの定数
	
	/**
	 * 円記号モード
	 * 文字列を金額表現の文字列に変換する
	 */
	public static final String MODE_ENMARK = "\\";
	/**
	 * 年月日モード
	 * 文字列を年月日表現の文字列に変換する
	 */
	public static final String MODE_YYYYMMDD = "yyyymmdd";
	
	/** 編集モード */
	private String mode;
	
	/**
	 * 連携文字列を出力する
	 * 
	 * @param result	連携対象文字列
	 */
	public void doOut(Object result) throws IOException {
		
		// Null and empty results both print nothing, so the mode branches below never see an empty
		// value.
		if (result == null || result.toString().length() == 0){
			pageContext.getOut().print("");
			
			return;
		}
		
		// Without a mode attribute mode is null and the result is printed unchanged below.
		if("\\".equals(mode)){
			// 金額表示に整形して出力する
			pageContext.getOut().print(NumberFormatUtil.encodeMoneyString(result.toString()));
		}else if("yyyymmdd".equals(mode)){
			// 年月日表示に整形して出力する
			Calendar cal = (Calendar)result;
			// The yyyymmdd mode requires the result to be a Calendar; any other type fails the
			// cast with ClassCastException.
			pageContext.getOut().print(DateFormatUtil.encodeYYYYMMDDString(cal));
		}else{
			// No mode or any other mode value prints the result unchanged.
			pageContext.getOut().print(result);			
		}
	}
	
	/**
	 * 編集モードを取得する
	 * 
	 * @return 編集モード
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * 編集モードを設定する
	 * 
	 * @param mode 編集モード
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}
}
