/*
 * Decodes URL-encoded strings with java.net.URLDecoder. For charsets other than UTF-8, it first
 * rewrites the input so that a byte written after an escaped lead byte is also written as a %XX
 * escape. Also escapes HTML special characters for output.
 */
package org.zenvero.commons.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL文字列をデコードするためのクラスです。<br>
 * UTF-8以外の文字コードでは、パーセントの次の値が0x81以上なら<br>
 * そのバイトはマルチバイトエンコードされた文字の一部とみなし<br>
 * 次のバイトと合わせて1文字として扱えるように補正してから<br>
 * <code>java.net.URLDecoder</code>でデコードします。<br>
 * 但し、非ASCIIを含む文字がシングルバイトでエンコードされていたら対応できない。<br>
 * 
 * 
 */
public class URLDecodeUtil {

 /**
 * 指定の文字コードでURL文字列をデコードします。<br>
 *
 * @param  s デコードする文字列
 * @param  enc 文字コード
 * @return url
 * @throws IllegalArgumentException
 * @throws UnsupportedEncodingException
 */
 public static String decode(final String s,  String enc)
	throws UnsupportedEncodingException
{
	// UTF-8以外の場合にマルチバイトの補正を行います。
	boolean bugProblem = true;

  // The charset check ignores case and surrounding spaces, so " utf8 " skips the rewrite.
  if (enc.trim().toUpperCase().compareTo("UTF-8") == 0  ||
	  enc.trim().toUpperCase().compareTo("UTF8") == 0 )
	  bugProblem = false;
  if (bugProblem == true) {
	// パーセントの次の値が0x81以上の場合はそのバイトが
	// マルチバイトエンコードされる文字の一部とみなす。
	StringBuffer tmp = new StringBuffer();
	char pc = 0;
	for (int j = 0; j < s.length();)
	{
	  pc = s.charAt(j);
	  if (pc == '%')
	  {
	   // Requires two hex digits after every '%'. Otherwise NumberFormatException or
	   // StringIndexOutOfBoundsException propagates. For example, "%41" is below 0x81 and is
	   // copied unchanged.
	   if (Integer.parseInt(s.substring(j+1,j+3), 16) < 0x81) {
		tmp.append(s.substring(j,j+3));
		j += 3;
	   } else {
		// A lead byte is copied, then its next character is examined. For example, "%82a" becomes
		// "%82%61", since 'a' is 0x61.
		tmp.append(s.substring(j,j+3));
		// 末尾の1バイトはそのまま、「+」は空白のまま残す
		if ((j += 3) < s.length() && (pc = s.charAt(j)) =='%') {
		  tmp.append(s.substring(j,j+3));
		  j += 3;
		} else if (j < s.length() && pc != '+') {
		  // The literal character is re-encoded as hex of its char value. A '+' is left for
		  // URLDecoder to turn into a space.
		  tmp.append('%');
		  tmp.append(Integer.toHexString(pc));
		  j ++;
		}
	   }
	  } else {
	   tmp.append(pc);
	   j ++;
	  }
	}
	// The rewritten string still uses the caller's charset.
	return URLDecoder.decode(tmp.toString(), enc);
  }
  return URLDecoder.decode(s, enc);
}

/**
 * HTMLの特殊文字をエスケープします。
 * @param value Data
 * @return Data
 */
public static String filter(String value) {

    // For example, "a<b" becomes "a&lt;b", and null becomes the empty string.
    if (value == null) {
        return "";
    }

    StringBuffer result = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      switch (value.charAt(i)) {
        case '<':
             result.append("&lt;");
             break;
        case '>':
             result.append("&gt;");
             break;
        case '&':
             result.append("&amp;");
             break;
        case '"':
             result.append("&quot;");
             break;
        default:
             result.append(value.charAt(i));
             break;
      }
    }

    return result.toString();
}

}
