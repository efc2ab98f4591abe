package org.zenvero.commons.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tag helpers.
 */
public class TagUtil {

    /**
     * HTMLから最初の指定タグ（大文字小文字を区別しない）の開始タグ、中身、終了タグを取り出します。<br>
     * 終了タグがない場合は、開始タグから末尾までを中身とします。
     * @param html HTML
     * @param tagName タグ名（body、head等）
     * @return タグ情報。タグがない場合はnull
     */
    public static TagInfo createTagInfo(String html, String tagName) {
        // "<head" must be followed by a space or ">", so "<header>" is not a head tag.
        Matcher start = Pattern.compile("<" + Pattern.quote(tagName) + "(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE).matcher(html);
        if (!start.find()) {
            return null;
        }
        TagInfo info = new TagInfo();
        info.setStartTag(start.group());

        Matcher end = Pattern.compile("</" + Pattern.quote(tagName) + "\\s*>", Pattern.CASE_INSENSITIVE).matcher(html);
        if (end.find(start.end())) {
            info.setDataInTag(html.substring(start.end(), end.start()));
            info.setEndTag(end.group());
        } else {
            info.setDataInTag(html.substring(start.end()));
        }
        return info;
    }
}
