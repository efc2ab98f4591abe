package org.zenvero.commons.request;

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

	protected abstract void doParseData(byte buffer[], String encode);

    public void doDefaultParseData(HttpServletRequest req, String encode) throws IOException {
        // リクエストパラメータを取得します。
        Map pmap = req.getParameterMap();

        // パラメータのKeyのイテレータを取得します。
        Set hset = pmap.keySet();
        Iterator iter = hset.iterator();
        int c = hset.size();
        while (iter.hasNext()) {
            // 文字列エンコーディング、クロススクリプティングの文字処理をしてリストに保存していきます。
			String name = (String)iter.next();
			String values[] = (String[])(String[])pmap.get(name);

			// A single value is decoded first then filtered; multiple values are filtered first
			// then decoded, so the two paths can differ on encoded markup.
			if (values.length == 1) {
				String cValue;
				try {
					String value = values[0];
					cValue = URLDecodeUtil.decode(value.toString(), encode);
                    cValue = URLDecodeUtil.filter(cValue);
					// A change made by decoding alone also triggers this warning, not only script
					// filtering.
					if (!cValue.equals(value)) {
                        log.warn("recieved cross scripting => " + value);
                    }
				} catch(Exception e) {
					throw new IOException(e.getMessage());
				}
				log.trace("request param defaultParse key=" + name + " value="+cValue);
                addParameter(name, cValue);
				continue;
            }
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                String cValue = URLDecodeUtil.filter(value.toString());
                if (!cValue.equals(value)) {
                    log.warn("recieved cross scripting => " + value);
                }
                cValue = URLDecodeUtil.decode(cValue, encode);
                log.trace("request param defaultParse key=" + name + " value="+cValue);
                addParameter(name, cValue);
            }
		}
		// Converts every repeated key into one List parameter after all values are added.
		margeParamsByDuplicateKey();
    }

	public void addParameter(String key, Object obj) {
		// 格納しようとしているパラメータが同じKeyでリストに格納されているかどうかを判断するためKeyが既に格納されているか調べます。
		// 基本的にリクエストパラメータのKeyとデータは一対一であることを前提とします。
		int index =key.indexOf(".");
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
			// The first stored value is copied into the list only when the list is created, so
			// three values for "k" give [v1, v2, v3].
			if (duplicateParams == null) {
				duplicateParams = new ArrayList();
				duplicateKeys.put(key,duplicateParams);
				duplicateParams.add(chkObj);
			}
			duplicateParams.add(obj);
		}
		// Always stored as well; the last value remains until margeParamsByDuplicateKey replaces
		// it with the list.
		super.addParameter(key, obj);
	}

	/**
	 * Replaces each duplicated key's single value with the full List of values in arrival order.
	 */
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
