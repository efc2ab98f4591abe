/*
 * Defines one interceptor step: it gets the current call's invocator, and its return value becomes
 * that call's result.
 */
package org.zenvero.commons.aop;

/**
 * <p>インターセプタ定義インタフェース。</p>
 * <p>このクラスを実装して作成したインターセプタの中では<code>ProxyMethodInvocator.proceed()</code>メソッドを
 * 必ず呼び出すようにしてください。proceed()が呼び出されないとインターセプタチェーンが
 * 途切れてしまいます。</p>
 *
 */
public interface ProxyMethodHandler {
    public Object invoke(ProxyMethodInvocator invocator) throws Throwable;
}
