package org.zenvero.commons.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import org.zenvero.commons.collection.KeyLinkedList;

/**
 * <p>ProxyMethodInvocatorクラスは、コンストラクタで実装クラスを受けとるための
 *  JDKのDynamicProxyへ実装するためのクラスになります。
 *
 */
public class ProxyMethodInvocator implements InvocationHandler {
    
    
    /**
     * proxy Object
     */
    private Object proxy;
    
    /**
     * original Object of proxy Object
     */
    private Object original;
    
    /**
     * parameters
     */
    private Object args[];
    
    /**
     * intercept method object
     */
    private Method method;
    
    /**
     * invoked method result
     */
    private Object result = null;
    
    /**
     * advice
     */    
    private KeyLinkedList adviceMap = new KeyLinkedList();

    /**
     * インターセプタチェーン上の現在位置
     */
    private int chainCounter = 0;
    
    
    /**
     * コンストラクタ。
     * 
     * @param implementsObject
     * @param interfaceName
     */
    public ProxyMethodInvocator(Object implementsObject,Class interfaceName){
        
        // The proxy implements only the given interface and routes every call on it back to this
        // instance's invoke method.
        proxy = Proxy.newProxyInstance(
	                        	        interfaceName.getClassLoader(),
	                        			new Class[] { interfaceName },
	                        			this);
        original = implementsObject;
    }
    
    
    
    /**
     * Proxyを返すメソッド
     * 
     * @return proxy object.
     */
    public Object getProxy(){
        return proxy;
    }
    
    
    /* (非 Javadoc)
     * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method, java.lang.Object[])
     */
    public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Synchronized because args, method, result and chainCounter are shared per instance, so
        // only one proxied call may run the chain at a time.
        try{
            this.args = args;
            this.method = method;
            // Handlers are looked up by method name only, so overloads of one name share the same
            // chain.
            List handlers = adviceMap.getList(method.getName());

            int size = handlers.size();
            // With no handlers registered for this name, the target is called directly and
            // chainCounter is left untouched.
            if(size == 0){
                return method.invoke(original, args);
            }

            // Every call starts at the first handler, also after a handler that returned without
            // calling proceed or threw itself.
            chainCounter = 0;
            if(chainCounter < size){
                ProxyMethodHandler handler = (ProxyMethodHandler)handlers.get(chainCounter);
                result = handler.invoke(this);
            }
            return result;
        } catch(InvocationTargetException e){
            // Resetting before rethrowing lets the next call start from the first handler again.
            chainCounter = 0;
            // Unwrapping rethrows the target's own exception to the caller, so callers see it
            // rather than the reflection wrapper.
            if(e.getCause() != null){
                throw e.getCause();
            }
            throw e;
        }
    }
    
    
    /**
     * インターセプタ上で元オブジェクトのメソッドを実行するメソッド。このメソッドを
     * 呼び出さないと元オブジェクト上のメソッドが実行されないので、インターセプタチェーン
     * が中断してしまう。
     * 
     * @return invoked method result object
     * @throws Throwable if method invoke exception occurred.
     */
    public Object proceed() throws Throwable{
        try{
            // Each call moves to the next handler; with two handlers, the first proceed runs
            // handler 1 and the second reaches the target.
            chainCounter++;
            List handlers = adviceMap.getList(method.getName());
            int size = handlers.size();
            if(chainCounter < size){
                ProxyMethodHandler handler = (ProxyMethodHandler)handlers.get(chainCounter);
                return handler.invoke(this);
            } 
            
            // Reset before invoking the target so the next proxied call begins at handler 0.
            chainCounter = 0;
            return method.invoke(original, args);
            
        } catch(InvocationTargetException e){
            chainCounter = 0;
            if(e.getCause() != null){
                throw e.getCause();
            }
            throw e;
        }
    }
    
    /**
     * アドバイスの追加メソッド。
     * 第一引数にはアドバイスを適用するメソッド名を設定します。
     * 指定したメソッドが実行されるときにのみアドバイスが適用されます。
     * 
     * @param methodName
     * @param handler
     */
    public void addAdvice(String methodName,ProxyMethodHandler handler){
        // Duplicate names are kept, and handlers run in the order they were added.
        adviceMap.put(methodName,handler);
    }

    /**
     * アドバイスの追加メソッド。
     * アドバイスはハンドラのクラス名をキーとして登録されます。
     * 
     * @param handler
     */
    public void addAdvice(ProxyMethodHandler handler){
        // Keyed by the handler's class name, this applies only if a proxied method has that exact
        // name.
        adviceMap.put(handler.getClass().getName(),handler);
    }
    
    /**
     * @return args
     */
    public Object[] getArgs() {
        return args;
    }
    
    /**
     * @param args セットする args
     */
    public void setArgs(Object[] args) {
        // Replacing args here changes the arguments the target receives when proceed reaches it.
        this.args = args;
    }
    
    /**
     * @return original
     */
        public Object getOriginal() {
            return original;
        }
}
