/*
 * Base class for forms read from an HTTP request. parseData reads the whole request body into
 * memory and passes it to the subclass's doParseData, or, when the body is empty, copies the
 * parameters the container has already parsed. Both paths add values through addParameter, which
 * cuts each key at its first dot and collects every value of a repeated key in duplicateKeys.
 * margeParamsByDuplicateKey then replaces each such key's single value with that list.
 * duplicateKeys belongs to the instance, so each form parses one request.
 */
package org.zenvero.commons.request;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * HTTPリクエスト専用のジェネラルフォームです
 *
 */
public abstract class HttpGeneralForm extends GeneralForm {
    /**
     * Maps a key to all of its values in arrival order, only for keys added at least twice.
     */
    private HashMap duplicateKeys = new HashMap();

    /**
     * リクエストパースを行う。（共通）
     *
     * @param req
     *            HttpServletRequest
     * @param encode
     *            エンコードタイプ
     * @throws IOException
     */
    public void parseData(HttpServletRequest req, String encode) throws IOException {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // The body is copied one byte at a time; readByte throws EOFException at end of stream,
        // which ends the loop.
        DataInputStream dis = new DataInputStream(req.getInputStream());
        boolean flag = true;
        while (flag) {
            try {
                byte b = dis.readByte();
                bao.write(b);
            } catch (EOFException e) {
                flag = false;
            }
        }

        // An empty body, for example a GET whose values are in the query string, falls back to the
        // container's parameter map.
        if (bao.size() == 0) {
            doDefaultParseData(req, encode);
        } else {
            doParseData(bao.toByteArray(), encode);
        }
    }

    /**
     * パースを行う抽象メソッド
     *
     * @param buffer
     *            送信データ.
     * @param encode
     *            エンコードタイプ
     */
    protected abstract void doParseData(byte[] buffer, String encode);

    public void doDefaultParseData(HttpServletRequest req, String encode) throws IOException {
        Map pmap = req.getParameterMap();
        Set hset = pmap.keySet();
        Iterator iter = hset.iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            String[] values = (String[]) pmap.get(name);
            // Several values are added one by one, so addParameter gathers them into duplicateKeys
            // and they become a list after merging.
            if (values.length == 1) {
                // The container has already decoded the value, so it is passed on as it is.
                addParameter(name, values[0]);
            } else {
                for (int i = 0; i < values.length; i++) {
                    String value = values[i];
                    addParameter(name, value);
                }
            }
        }

        // 同一キーでリスト化
        margeParamsByDuplicateKey();

    }

    public void addParameter(String key, Object obj) {

        // Example: item.x and item.y, as an image button sends them, are both stored under item
        // and end up as a two-element list.
        int index = key.indexOf(".");

        if (index != -1) {
            key = key.substring(0, index);
        }

        // Trace: a=1 is stored plainly. a=2 finds 1, starts the list [1] and appends 2. a=3 makes
        // it [1,2,3]. Until merging, the map holds only the latest value.
        Object chkObj = getParameter(key);

        if (chkObj != null) {
            ArrayList duplicateParams = (ArrayList) duplicateKeys.get(key);
            if (duplicateParams == null) {
                duplicateParams = new ArrayList();
                duplicateKeys.put(key, duplicateParams);
                duplicateParams.add(chkObj);
            }

            duplicateParams.add(obj);
        }
        super.addParameter(key, obj);
    }

    /**
     * 同じキーを持つ要素を配列へ。
     */
    protected void margeParamsByDuplicateKey() {
        Set keySet = duplicateKeys.keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String paramName = (String) it.next();
            List paramList = (List) duplicateKeys.get(paramName);
            // After this, getParameter returns the List for that key and isList is true.
            super.removeParameter(paramName);
            super.addParameter(paramName, paramList);
        }
    }
}
