/*
 * Builds a form's parameters from an HTTP request. parseData reads the raw body and hands it to
 * the subclass's doParseData, or takes the container's parameter map if the body is empty. Both
 * routes go through addParameter, which cuts keys at the first dot, filters string values for
 * cross scripting and records keys seen more than once. margeParamsByDuplicateKey must then run to
 * replace each such key with the list of all its values. The logger is set up once per class from
 * BeanFactory and falls back to SimpleLog.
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

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.SimpleLog;
import org.zenvero.commons.util.URLDecodeUtil;

public abstract class HttpGeneralForm extends GeneralForm {

	private HashMap duplicateKeys = new HashMap();
	// ロガー
	/**
	 * ロガー
	 */
	protected static AbstractLog log = null;            // Debug or Warn LOG
	static {
		// Uses the shared "Log" instance, or creates a fresh one when the shared one is not yet
		// initialised. Any exception here falls back to SimpleLog.
		BeanFactory factory = BeanFactory.getInstance();
		try {
			log = (AbstractLog) factory.getInstance("Log");
			if (!log.isInit()) {
				log = (AbstractLog) factory.createInstance("Log");
			}
		} catch(Exception ioe) {
			// Log初期化異常時はSimpleLogを使います。
			log = SimpleLog.getInstance();
			log.info(ioe.getMessage());
		}
	}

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
        DataInputStream dis = new DataInputStream(req.getInputStream());
        boolean flag = true;
        // Reads the body one byte at a time until readByte signals end of stream with
        // EOFException. Other I/O errors propagate to the caller.
        while (flag) {
            try {
                byte b = dis.readByte();
                bao.write(b);
            } catch (EOFException e) {
                flag = false;
            }
        }

        if (bao.size() == 0) {
            doDefaultParseData(req, encode);
        } else {
            doParseData(bao.toByteArray(), encode);
        }
    }

	protected abstract void doParseData(byte buffer[], String encode);

    public void doDefaultParseData(HttpServletRequest req, String encode) throws IOException {
        // リクエストパラメータを取得します。
        Map pmap = req.getParameterMap();

        // パラメータのKeyのイテレータを取得します。
        Set hset = pmap.keySet();
        Iterator iter = hset.iterator();
        while (iter.hasNext()) {
            // 文字列エンコーディング、クロススクリプティングの文字処理をしてリストに保存していきます。
			String name = (String)iter.next();
			String values[] = (String[])pmap.get(name);

			// The container has already decoded the values, and addParameter escapes them, so
			// they are passed on as they are.
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                // The warning fires only when filtering would change the value. The value is
                // logged and stored either way.
                if (!URLDecodeUtil.filter(value).equals(value)) {
                    log.warn("recieved cross scripting => " + value);
                }
                log.trace("request param defaultParse key=" + name + " value="+value);
                addParameter(name, value);
            }
		}
		margeParamsByDuplicateKey();
    }

	public void addParameter(String key, Object obj) {
		// 格納しようとしているパラメータが同じKeyでリストに格納されているかどうかを判断するためKeyが既に格納されているか調べます。
		// 基本的にリクエストパラメータのKeyとデータは一対一であることを前提とします。
		int index =key.indexOf(".");
		// Everything after the first dot is dropped, so "user.name" and "user.mail" are both
		// stored under "user" and count as duplicates.
		if (index != -1) {
			key = key.substring(0, index);
		}
		Object chkObj = getParameter(key);
		// cross scriptingの処理をします。
		if (obj instanceof String) {
			obj = URLDecodeUtil.filter(obj.toString());
		}
		if (chkObj != null) {
			// 既に同じKeyで格納されているデータがあるので、最初のデータと追加データを重複リストに格納します。
			// 重複リストはmargeParamsByDuplicateKeyでパラメータに置き換えます。
			ArrayList duplicateParams = (ArrayList)duplicateKeys.get(key);
			// On the first repeat the list is seeded with the value getParameter returned. For
			// a=1&a=2&a=3 the list ends up holding that stored first value, then 2, then 3.
			if (duplicateParams == null) {
				duplicateParams = new ArrayList();
				duplicateKeys.put(key,duplicateParams);
				duplicateParams.add(chkObj);
			}
			duplicateParams.add(obj);
		}
		super.addParameter(key, obj);
	}

	protected void margeParamsByDuplicateKey() {
		Set keySet = duplicateKeys.keySet();
		Iterator it = keySet.iterator();
		while (it.hasNext()) {
			String paramName = (String) it.next();
			List paramList = (List) duplicateKeys.get(paramName);
			super.removeParameter(paramName);
			super.addParameter(paramName, paramList);
		}
	}
}
