/*
 * Front controller that sends every GET and POST through one pipeline. init builds the DI
 * container once, then loads the action, exception, message and DAO mappings and the role manager
 * into shared singletons. For each request, createAction resolves the path to an action mapping,
 * creates the action and its form, fills the form from request parameters, and hands both to the
 * action together with a request bucket. process runs the action's checks and execution and turns
 * the returned name into a JSP, which execute forwards to. Exceptions raised on that path are
 * logged and, when an exception mapping matches, forwarded to that mapping's JSP instead of
 * propagating.
 */
package org.zenvero.weber.action;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.bean.BeanUtil;
import org.zenvero.commons.bean.BeanUtilRuntimeException;
import org.zenvero.commons.dao.DaoInfoMapping;
import org.zenvero.commons.document.XmlConfigReader;
import org.zenvero.commons.file.Log;
import org.zenvero.commons.request.GeneralForm;
import org.zenvero.commons.request.GeneralFormFactory;
import org.zenvero.weber.mapping.ActionMapping;
import org.zenvero.weber.mapping.ActionMappings;
import org.zenvero.weber.mapping.ExceptionMapping;
import org.zenvero.weber.mapping.ExceptionMappings;
import org.zenvero.weber.mapping.MessageMappings;
import org.zenvero.weber.user.RoleManager;

/**
  * フロント・コントローラー
  */
public class FrontServlet extends HttpServlet{

    /**
     * Starts as the shared default Log so that init can report problems before the configured
     * "Log" bean replaces it; if creating that bean fails, this instance stays in use for all
     * requests.
     */
    private Log log = Log.getInstance() ;

    /**
      * 初期化メソッド
      * DIコンテナおよび各種マッピング情報を初期化します。
      * @param config サーブレットコンフィグ
      */
    public void init(ServletConfig config) throws ServletException{

        // Must run first, because it stores the config that getServletConfig and getServletContext
        // depend on.
        super.init(config) ;

        BeanFactory factory = BeanFactory.getInstance() ;

        // The container is built only once; if it is already initialized, its beans are reused and
        // di-config.xml is not read again.
        if(!factory.isInit()){
            // DIコンテナの初期化
            try{
                factory.createForUrl("di-config.xml") ;
            }catch (Exception ex) {
                ex.printStackTrace();
                // A container failure aborts servlet startup; only the message is carried, and the
                // stack trace has already gone to standard error.
                throw new ServletException(ex.getMessage()) ;
            }
        }

        // マッピング情報の取得
        ActionMappings      actionMappings      = ActionMappings.getInstance() ;
        // These singletons are fetched before the readers run, so each reader fills the same
        // shared instance that request handling reads later.
        ExceptionMappings   exception           = ExceptionMappings.getInstance() ;
        MessageMappings     messages            = MessageMappings.getInstance() ;
        DaoInfoMapping      daoMapping          = DaoInfoMapping.getInstance() ;

        // LOGの初期化
        // RoleManagerよりも先に設定する
        try{
            log = (Log) factory.createInstance("Log") ;
        }catch(Exception ioe){
            // This warning goes through the default instance, because the configured one could not
            // be created.
            log.warn(ioe.getMessage()) ;
        }

        // The action mappings are required, so their failure stops init; the later readers are
        // optional and log at info when absent or failing.
        try{
            // アクションマッピング情報のセット
            XmlConfigReader actionReader    = (XmlConfigReader)factory.createInstance("ActionConfigReader") ;

            ServletInformation info         = (ServletInformation) factory.createInstance("ServletInformation") ;

            // Fills the shared ActionMappings that getAction, getForm and getRoles look up by
            // request path.
            actionReader.create(actionMappings);
        }catch(Exception ioe){
            log.error(ioe.getMessage()) ;
            throw new ServletException(ioe.getMessage()) ;
        }


        // Each optional reader has its own try block, so a missing bean or a bad file for one does
        // not stop the later readers or the role manager.
        try{
            // 例外マッピング情報のセット
            XmlConfigReader exceptionReader = (XmlConfigReader) factory.createInstance("ExceptionConfigReader") ;

            exceptionReader.create(exception) ;
        }catch(Exception ioe){
            log.info("ExceptionConfigReaderは実行されません") ;
        }


        try{
            // メッセージメッピング情報のセット
            XmlConfigReader messageReader   = (XmlConfigReader) factory.createInstance("MessageConfigReader") ;

            messageReader.create(messages) ;
        }catch(Exception ioe){
            log.info("MessageConfigReaderは実行されません") ;
        }

        try{
            // Daoマッピング情報のセット
            XmlConfigReader daoReader       = (XmlConfigReader) factory.createInstance("DaoConfigReader") ;

            daoReader.create(daoMapping);
        }catch(Exception ioe){
            log.info("DaoConfigReaderは実行されません") ;
        }

        // RoleManagerの初期化
        try{

            RoleManager roleManager = (RoleManager) factory.createInstance("RoleManager") ;
            // A failure here is logged at info and the servlet still starts.
            roleManager.init() ;
        }catch(Exception ioe){
            log.info("RoleManagerは実行されません") ;
        }

    }

    /**
      * doGetメソッドの実装
      * executeメソッドを呼び出す。
      * @param request リクエスト
      * @param response レスポンス
      * @throws IOException, ServletException
      */
    public void doGet(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
        // GET and POST run the same pipeline, so dispatch does not depend on the HTTP method.
        execute(request, response);
    }

    /**
      * doPostメソッドの実装
      * executeメソッドを呼び出す。
      * @param request リクエスト
      * @param response レスポンス
      * @throws IOException, ServletException
      */
    public void doPost(HttpServletRequest request,HttpServletResponse response)throws ServletException, IOException{
        execute(request, response);
    }

    /**
      * リクエストの実行及び、実行結果に対するフォワードを行います。
      *
      * @param req リクエスト
      * @param res レスポンス
      * @throws IOException, ServletException
      * Action実行中の発生する例外をキャッチし、例外マッピングファイルに登録されている場合登録されているJSPに制御が移される。
      */
    protected void execute(HttpServletRequest req,HttpServletResponse res)throws ServletException, IOException{
        // The catch blocks run from most to least specific. Each passes the exception to
        // exception(), which forwards to a mapped error JSP or returns false so that the failure
        // continues upward.
        try{
            // アクションを実行しフォワードを受け取る。
            String jsp = process(req, res) ;

            // The action answered itself through ActionBucket.print or printXml and returned null.
            if(jsp==null){
                return ;
            }

            // フォワード
            RequestDispatcher rd = req.getRequestDispatcher(jsp);
            // If the response is already committed, forward throws IllegalStateException, which
            // the RuntimeException branch below handles.
            rd.forward(req, res) ;

        }catch(IOException e){
            String exceptionName1 = e.getClass().getName() ;
            String exceptionName2 = IOException.class.getName() ;

            // ここで例外処理の設定を行う。
            if(!exception(req,res,exceptionName1,exceptionName2,e)){
                // No mapping matched, so the original exception is rethrown unchanged for the
                // container to handle.
                throw e ;
            }
        }catch(ServletException e){
            String exceptionName1 = e.getClass().getName() ;
            String exceptionName2 = ServletException.class.getName() ;

            // ここで例外処理の設定を行う。
            if(!exception(req,res,exceptionName1,exceptionName2,e)){
                throw e ;
            }
        }catch(NullPointerException e){
            String exceptionName1 = e.getClass().getName() ;
            String exceptionName2 = NullPointerException.class.getName() ;

            // ここで例外処理の設定を行う。
            if(!exception(req,res,exceptionName1,exceptionName2,e)){
                throw e ;
            }
        }catch(RuntimeException e){
            String exceptionName1 = e.getClass().getName() ;
            String exceptionName2 = RuntimeException.class.getName() ;

            // ここで例外処理の設定を行う。
            if(!exception(req,res,exceptionName1,exceptionName2,e)){
                throw e ;
            }
        }catch(Exception e){
            String exceptionName1 = e.getClass().getName() ;
            String exceptionName2 = Exception.class.getName() ;

            // ここで例外処理の設定を行う。
            if(!exception(req,res,exceptionName1,exceptionName2,e)){
                // Checked exceptions other than IOException and ServletException cannot leave this
                // signature, so they are wrapped and only the message survives; e.g. a
                // SQLException with message "timeout" becomes ServletException("timeout").
                throw new ServletException(e.getMessage()) ;
            }
        }
    }

    /**
      * リクエストの実行及び、実行結果に対するフォワード先のJSPを検索します。
      *
      * @param req リクエスト
      * @param res レスポンス
      * @throws Exception
      */
    private String process(HttpServletRequest req,HttpServletResponse res)throws Exception{

        // アクションの取得
        Action action = createAction(req,res) ;

        // ロール・入力チェックの後、成功した場合のみアクションを実行し戻り値を受け取る。
        String name = action.beforeExecute() ;
        // Only the exact string "success" lets the action run. Any other check result, such as a
        // role or input failure name, skips execute and is itself resolved as a forward name.
        if(name.equals(Globals.RET_SUCCESS)){
            name = action.execute() ;
        }

        // A null result bypasses forward lookup, so it never triggers the missing-forward error
        // below.
        if(name==null){
            return null ;
        }

        // 戻り値からフォワード先のJSPを検索する。
        String jsp = action.getForward(name);

        if(jsp==null){
            StringBuffer buffer = new StringBuffer() ;
            // Example: action class a.MyAction returning "done" with no forward gives
            // "[ACTION:a.MyActionNAME:done]Can not found forward
            // (org.zenvero.weber.action.FrontServlet)".
            String err = buffer.append("[ACTION:").append(action.getClass().getName()).append("NAME:").append(name).append("]").append("Can not found forward (").append(FrontServlet.class.getName()).append(")").toString() ;
            // Thrown as ServletException so that execute's matching catch can route it through the
            // exception mappings.
            throw new ServletException(err) ;

        }

        return jsp ;
    }

    /**
      * アクションを作成します。
      * ActionMappingsマッピング情報を読み込みActionMappingクラスを作成します。
      * ActionMapping情報よりロール・フォーム・アクションを取得に対して各メソッドの実行後、Actionクラスにセットします。
      *
      * @param req リクエスト
      * @return アクション
      * @throws IOException, ServletException
      */
    public Action createAction(HttpServletRequest req,HttpServletResponse res)throws ServletException, IOException{

        ServletInformation info = ServletInformation.getInstance() ;

        // 文字コードセット
        String encode = info.getInfo("encoding") ;
        // The encoding comes from the "encoding" entry of ServletInformation. It must be set
        // before any parameter is read, because the servlet API applies it only to parameters
        // parsed afterwards, which is why it comes before the form is created below.
        try{
            req.setCharacterEncoding(encode) ;
        }catch(UnsupportedEncodingException uee){
            // An unknown charset name aborts the request as a ServletException that keeps the
            // original as its cause.
            throw new ServletException(uee) ;
        }

        GeneralFormFactory factory = GeneralFormFactory.getInstance() ;
        // Every request parameter is collected into this GeneralForm, which goes to the action
        // and, when a form class is mapped, is also copied into that form.
        GeneralForm hgForm = factory.create(req, encode);

        String path = req.getServletPath() ;
        String pathInfo = req.getPathInfo() ;

        if(pathInfo!=null){
            path = pathInfo ;
        }

        // These request details are written at debug level only and do not affect routing.
        log.debug("---------- servlet infomation!!! --------------- ") ;
        log.debug(new StringBuffer().append("[ServerName]").append(req.getServerName()).toString()) ;
        log.debug(new StringBuffer().append("[ContextPath]").append(req.getContextPath()).toString()) ;
        log.debug(new StringBuffer().append("[ServletPath]").append(req.getServletPath()).toString()) ;
        log.debug(new StringBuffer().append("[PathInfo]").append(req.getPathInfo()).toString()) ;
        log.debug(new StringBuffer().append("[QueryString]").append(req.getQueryString()).toString()) ;
        log.debug(new StringBuffer().append("[RequestURI]").append(req.getRequestURI()).toString()) ;
        log.debug(new StringBuffer().append("[RequestURL]").append(req.getRequestURL()).toString()) ;


        // getAction throws IOException for a path with no mapping, so getForm and getRoles below
        // can rely on the mapping existing.
        Action action = getAction(req,path) ;

        if(action==null){
            StringBuffer buffer = new StringBuffer() ;
            String err = buffer.append("[").append(path).append("]").append("Can not found action (").append(FrontServlet.class.getName()).append(")").toString();
            throw new ServletException(err) ;
        }

        Object obj = getForm(path) ;

        Object bean = null ;

        // Without a mapped form class, the GeneralForm itself serves as the form; otherwise a new
        // instance of the class receives the parameters.
        if(obj==null){
            bean = hgForm ;
        }else{
            setRequestParam(obj,hgForm) ;
            bean = obj ;
        }

        HashMap roles  = getRoles(path) ;

        ActionBucketImpl bucket = new ActionBucketImpl() ;
        bucket.setServlet(this) ;
        bucket.setRequest(req) ;
        bucket.setResponse(res) ;
        // A copy, so roles added with putRole stay within this request.
        bucket.setRoles(roles==null ? null : new HashMap(roles)) ;

        // init always receives the raw GeneralForm, while setForm gets the typed form bean when
        // one is mapped.
        action.init(bucket,hgForm) ;
        action.setForm(bean) ;

        return action ;
    }

    /**
      * 該当する例外を検索します。
      * 該当する場合、正しく設定に沿った処理を行い、呼び出し元に結果を返します。
      * @param req リクエスト
      * @param res レスポンス
      * @param exceptionName1 例外の名前
      * @param exceptionName2 例外の名前
      * @return true : 処理対象(該当する例外) false : 該当しない例外
      * @throws IOException, ServletException
      */
    protected boolean exception(HttpServletRequest req,HttpServletResponse res,String exceptionName1,String exceptionName2,Exception e)throws IOException, ServletException{
        // A missing message falls back to the class name, so a NullPointerException with no
        // message logs and exposes "java.lang.NullPointerException".
        String msg = e.getMessage() ;

        if(msg==null){
            msg = e.getClass().getName() ;
        }

        // エラーログを出力する
        log.error(msg) ;

        // The full trace is logged at error level before the lookup, so exceptions that are
        // rethrown unmapped still leave a log entry.
        StackTraceElement[] traceList = e.getStackTrace() ;

        for(int i = 0 ; i < traceList.length ; i++){
            StackTraceElement trace = traceList[i] ;
            log.error(trace.toString()) ;
        }

        ExceptionMappings mapping = ExceptionMappings.getInstance() ;

        // The lookup uses the exception object itself; a null result leaves handling to the
        // caller.
        ExceptionMapping exception = mapping.get(e) ;

        // 該当する例外がない場合は呼び出し元で処理する
        if(exception!=null){
            // 該当する例外の場合
            String jsp = exception.getPath() ;

            // エラーメッセージ・スタックとレース文字列をリクエストスコープに設定し
            // フォワードする。
            req.setAttribute(Globals.REQ_PARAM_SYSTEM_ERR_MSG,msg) ;
            // The trace is stored as the StackTraceElement array rather than as text, and the
            // message under its own key, for the error JSP to render.
            req.setAttribute(Globals.REQ_PARAM_SYSTEM_ERR,traceList) ;

            // フォワード
            RequestDispatcher rd = req.getRequestDispatcher(jsp);
            rd.forward(req, res) ;
            // Returning true tells execute that the failure is fully handled, so it is swallowed
            // and not rethrown.
            return true ;
        }else{
            return false;
        }

    }

    /**
      * リクエストパスに対応するアクションをマッピング情報より検索します。
      * Action実行セット
      * @param req リクエスト
      * @param path リクエストパス
      * @return アクション
      * @throws IOException
      */
    public Action getAction(HttpServletRequest req,String path)throws IOException{

        ActionMappings mappings = ActionMappings.getInstance() ;

        ActionMapping mapping = (ActionMapping)mappings.get(path) ;

        if(mapping==null){
            String err = new StringBuffer().append("Not found action for path(").append(path).append(")").toString() ;
            throw new IOException(err) ;
        }

        // The mapping's type names the action class to instantiate.
        Action action = (Action)BeanUtil.createInstance(mapping.getType()) ;

        // Role names are assembled only when the level is exactly "debug".
        if(log.getLevel().equals("debug")){
            HashMap roles = mapping.getRoles() ;
            StringBuffer roleNames = new StringBuffer() ;
            if(roles != null){
                Set keySet = roles.keySet();
                Iterator it = keySet.iterator();
                while(it.hasNext()) {
                    Object key = it.next();
                    // Role values are listed, not keys; e.g. {r1=admin, r2=user} prints "admin,
                    // user" in HashMap iteration order.
                    roleNames.append(roles.get(key).toString()) ;
                    if(it.hasNext()){
                      roleNames.append(", ");
                    }
                }
            }else{
                roleNames.append("null") ;
            }
            log.debug("---------- request recieved!!!!! --------------- ") ;
            log.debug(new StringBuffer().append("PATH   : ").append(mapping.getPath()).toString()) ;
            log.debug(new StringBuffer().append("ACTION : ").append(mapping.getType()).toString()) ;
            log.debug(new StringBuffer().append("FORM   : ").append(mapping.getName()).toString()) ;
            log.debug(new StringBuffer().append("ROLE   : ").append(roleNames.toString()).toString()) ;
        }

        // These forwards are what getForward consults in process to turn a result name into a JSP.
        action.setForwards(mapping.getForwards()) ;
        action.setValidates(mapping.getValidates()) ;

        return action ;

    }

    /**
      * リクエストパスに対応するFormクラスをマッピング情報より検索し
      * Formクラスをインスタンス化して返します。
      * @param path リクエストパス
      * @return Formオブジェクト、該当するFormを持たない場合はnull
      * @throws IOException
      */
    public Object getForm(String path)throws IOException{

        ActionMappings mappings = ActionMappings.getInstance() ;
        ActionMapping mapping = (ActionMapping)mappings.get(path) ;

        // The mapping's name holds the form class to instantiate; a null name means the path has
        // no form.
        String beanName = mapping.getName() ;

        if(beanName==null){
            return null ;
        }

        Object bean = BeanUtil.createInstance(beanName);

        return bean ;
    }

    /**
      * Formオブジェクトに対するリクエストパラメータの設定を行います。
      * @param bean Formオブジェクト
      * @param gForm カスタムリクエスト
      * @throws IOException
      */
    public void setRequestParam(Object bean,GeneralForm gForm)throws IOException{
        // Each parameter is copied through BeanUtil to the bean property of the same name.
        Set keySet = gForm.keySet();
        Iterator it = keySet.iterator();
        if(it.hasNext()){ log.debug("---------- request parameter!!!! --------------- ") ; }
        while(it.hasNext()) {
            String paramName = (String)it.next();
            Object paramValue = gForm.getParameter(paramName);
            try {
                Class clazz = BeanUtil.getReturnType(bean, paramName);
                // A List property given a single non-List value gets it wrapped in a one-element
                // ArrayList, e.g. tags=a becomes [a]; a List value is set as it is.
                if(List.class.isAssignableFrom(clazz)){
                    if(List.class.isAssignableFrom(paramValue.getClass())){
                        BeanUtil.setProperty(bean, paramName, paramValue);
                    }else{
                        ArrayList paramList = new ArrayList();
                        paramList.add(paramValue);
                        log.info(new StringBuffer().append("パラメータ名[").append(paramName).append("] この").append("パラメータは複数存在するためListインターフェースでセットされます").toString());
                        BeanUtil.setProperty(bean, paramName, paramList);
                    }
                }else{
                    BeanUtil.setProperty(bean, paramName, paramValue);
                }
                log.debug(new StringBuffer().append(paramName).append(" = ").append(paramValue).toString()) ;
            } catch (BeanUtilRuntimeException e) {
                // A parameter with no matching property raises BeanUtilRuntimeException and is
                // skipped, so extra request fields do not fail the request.
                log.info(new StringBuffer().append("パラメータ名[").append(paramName).append("] この").append("パラメータはフォームBeanのメンバに存在しないので無視されます").toString()) ;
            }
        }
    }

    /**
      * リクエストパスに対応したロールをマッピング情報より検索します。
      * @param path リクエストパス
      * @return ロール一覧
      */
    public HashMap getRoles(String path){
        ActionMappings actionMappings = ActionMappings.getInstance() ;
        ActionMapping actionMapping = (ActionMapping)actionMappings.get(path) ;

        // A path without roles yields null, and createAction passes that on to the bucket as null
        // rather than as an empty map.
        if(actionMapping.getRoles()==null){
            return null ;
        }


        HashMap roles = actionMapping.getRoles() ;
        return roles ;
    }

}
