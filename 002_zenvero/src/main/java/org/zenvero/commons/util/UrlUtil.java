/*
 * Two static string helpers. replacePath turns a resource URL's path into a file path, and
 * isURLMatch tests a servlet path against a URL pattern by trying exact, prefix and extension
 * matching in that order.
 */
package org.zenvero.commons.util;

/**
 * URL・パス文字列のユーティリティです。
 */
public class UrlUtil {

    /**
     * リソースURLのパス表記をファイルパスに変換します。<br>
     * 「file:」を除き、Windowsのドライブ指定（/C:/...）の先頭の「/」を除きます。
     * @param path URLのパス
     * @return ファイルパス
     */
    public static String replacePath(String path) {
        if (path.startsWith("file:")) {
            path = path.substring("file:".length());
        }
        // This check runs after the prefix is removed, so "file:/C:/app" becomes "/C:/app" and
        // then "C:/app". A path such as "/opt/app" does not match and keeps its slash.
        if (path.matches("/[A-Za-z]:.*")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * サーブレットのURLパターンとパスが一致するかを判定します。<br>
     * 完全一致、「/～/*」の前方一致、「*.拡張子」の拡張子一致を扱います。
     * @param pattern URLパターン
     * @param servletPath 判定するパス
     * @return true:一致
     */
    public static boolean isURLMatch(String pattern, String servletPath) {
        if (pattern == null || servletPath == null) {
            return false;
        }
        if (pattern.equals(servletPath)) {
            return true;
        }
        if (pattern.endsWith("/*")) {
            String prefix = pattern.substring(0, pattern.length() - 2);
            return servletPath.equals(prefix) || servletPath.startsWith(prefix + "/");
        }
        if (pattern.startsWith("*.")) {
            return servletPath.endsWith(pattern.substring(1));
        }
        return false;
    }
}
