/*
 * Wraps a JDBC Connection in a proxy built by ProxyMethodInvocator that implements the Connection
 * interface. Callers use the returned object wherever a Connection is expected.
 */
package org.zenvero.commons.connection;

import java.sql.Connection;

import org.zenvero.commons.aop.ProxyMethodInvocator;

/**
 * コネクションのプロキシを作成するクラスです。<br>
 * プロキシはProxyMethodInvocatorで作成し、呼び出しは元のコネクションへ渡します。
 */
public class ProxyConnection {

	/**
	 * コネクションのプロキシを作成します。
	 * @param con 元のコネクションを設定します。
	 * @return コネクションのプロキシを返します。
	 */
	public static Connection createProxy(Connection con) {
		ProxyMethodInvocator invocator = new ProxyMethodInvocator(con, Connection.class);
		return (Connection) invocator.getProxy();
	}
}
