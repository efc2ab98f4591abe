/*
 * Stores byte arrays as hex strings under keys in a java.util.Properties file. The constructor
 * loads the file once, if it exists. Each change is made to the in-memory properties, and then the
 * whole set is rewritten to the same path, so the file mirrors the object after every successful
 * call. writeHex either replaces all contents or adds a new key without overwriting an existing
 * one.
 */
package org.zenvero.commons.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 値を16進文字列で保存するプロパティファイル。<br>
 * 1行が「キー=16進文字列」の java.util.Properties 形式。
 */
public class HexPropertyFile {

    /** ファイルのパス */
    private String path;

    /** ファイルの内容 */
    private Properties properties = new Properties();

    /**
     * コンストラクタ。ファイルがあれば読み込む。
     * @param path ファイルのパス
     * @throws IOException
     */
    public HexPropertyFile(String path) throws IOException {
        this.path = path;
        // If the path is missing or is a directory, the properties stay empty. The file is then
        // first created by store.
        if (new File(path).isFile()) {
            InputStream in = new FileInputStream(path);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        }
    }

    /**
     * 値を16進文字列にしてファイルへ書き込む。
     * @param key キー
     * @param data 値
     * @param append falseの場合はファイルを新規に作成する
     * @return キーが既に存在する場合はfalse
     * @throws IOException
     */
    public boolean writeHex(String key, byte[] data, boolean append) throws IOException {
        // Clearing first means a non-append write leaves exactly this one key in the file.
        if (!append) {
            properties.clear();
        } else if (properties.containsKey(key)) {
            return false;
        }
        // HexFormat.of() writes two lowercase hex digits per byte, so the bytes 0x0A, 0xFF become
        // "0aff".
        properties.setProperty(key, HexFormat.of().formatHex(data));
        store();
        return true;
    }

    /**
     * キーを削除する。
     * @param key キー
     * @return キーが存在しない場合はfalse
     * @throws IOException
     */
    public boolean delete(String key) throws IOException {
        // remove returns null for an absent key, so the file is rewritten only when an entry was
        // actually removed.
        if (properties.remove(key) == null) {
            return false;
        }
        store();
        return true;
    }

    /**
     * キーの一覧(1行に1件、昇順)を返す。
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Copying the keys into a TreeSet sorts them; Properties itself gives no defined iteration
        // order.
        Iterator it = new TreeSet(properties.keySet()).iterator();
        while (it.hasNext()) {
            sb.append(it.next()).append(System.getProperty("line.separator"));
        }
        return sb.toString();
    }

    private void store() throws IOException {
        // FileOutputStream truncates the file. Properties.store still writes a timestamp comment
        // line even though no comment text is given.
        OutputStream out = new FileOutputStream(path);
        try {
            properties.store(out, null);
        } finally {
            out.close();
        }
    }
}
