/*
 * Buffers each request's page output instead of sending it, then looks up a layout mapping by
 * servlet path. With a mapping, the put pages of ancestor layouts and then of the page's own
 * mapping are each rendered into a request attribute. The buffered page is then split into body
 * and head attributes, and the request is forwarded to the layout JSP. Without a mapping, the
 * buffered text is written back after the same path and EL rewriting. init must run first, because
 * it sets up the bean factory, the log and the shared layout mappings that doFilter reads.
 */
package org.zenvero.stylist.controller;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zenvero.commons.bean.BeanFactory;
import org.zenvero.commons.collection.InitParamMap;
import org.zenvero.commons.logging.AbstractLog;
import org.zenvero.commons.logging.SimpleLog;
import org.zenvero.commons.request.CustomPageResponseWrapper;
import org.zenvero.commons.util.TagInfo;
import org.zenvero.commons.util.TagUtil;
import org.zenvero.stylist.el.LayoutRegex;
import org.zenvero.stylist.io.LayoutConfigReader;
import org.zenvero.stylist.mapping.LayoutMapping;
import org.zenvero.stylist.mapping.LayoutMappings;
import org.zenvero.stylist.mapping.LayoutPutMapping;

/**
 * レイアウトマッピングを行うフィルタです。
 */
public class LayoutFilter implements Filter {

  /**
   * Set only by the first init call, so later calls keep it; doLayout forwards to the layout JSP
   * through its servlet context.
   */
  protected FilterConfig filterConfig = null;
  
  /**
   * Handed to every LayoutRegex so paths and EL in captured output are rewritten against this
   * context.
   */
  protected ServletContext context = null;
  
  private AbstractLog log;
  
  /**
   * 初期化を行います
   * 
   * @param filterConfig
   * @throws ServletException
   */
  public void init(FilterConfig filterConfig) throws ServletException {
    if( this.filterConfig == null ) {
      this.filterConfig = filterConfig;
    }
    
    this.context = this.filterConfig.getServletContext();
    BeanFactory factory = BeanFactory.getInstance();

    // The factory is shared: it is built from di-config.xml only if nothing has initialised it
    // yet, and a failure there stops the filter from starting.
    if( !factory.isInit() ) {
      try {
        factory.createForUrl("di-config.xml");
      }catch(Exception ex) {
        ex.printStackTrace();
        throw new ServletException(ex.getMessage());
      }
    }
    
    try {
      // A Log bean that reports itself uninitialised is replaced by a newly created one; an
      // exception in either step falls back to SimpleLog and logs the reason.
      log = (AbstractLog)factory.getInstance("Log");
      if( !log.isInit() ) {
        log = (AbstractLog)factory.createInstance("Log");
      }
    }catch(Exception ioe) {
      log = SimpleLog.getInstance();
      log.info(ioe.getMessage());
    }

    // The shared mappings instance is filled in place by the reader, and layout() later reads it
    // by servlet path.
    LayoutMappings includeMappings = LayoutMappings.getInstance();
    
    try {
      InitParamMap params = (InitParamMap)factory.createInstance("InitParams");
      
      String stylistConf = params.getParam("stylist-config");
      // A missing stylist-config parameter is only logged: the filter still starts, but no layout
      // configuration is read into the mappings here.
      if( stylistConf == null ) {
        String msg = "no define \"stylist-config\" path from diconfig.xml[InitParams]";
        log.error(msg);

      }else {
        LayoutConfigReader includeReader = new LayoutConfigReader();
        includeReader.setConfigName(stylistConf);
        includeReader.create(includeMappings);
      }
    }catch(Exception ioe) {
      ioe.printStackTrace();
      throw new ServletException(ioe.getMessage());
    }
  }
  
  /**
   * フィルター処理を行います。
   * 
   * @param request
   * @param response
   * @param chain
   * @throws IOException
   * @throws ServletException
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
    HttpServletRequest req = (HttpServletRequest)request;
    HttpServletResponse res = (HttpServletResponse)response;
    
      // The page writes into this wrapper rather than to the client, so doLayout can still choose
      // how to send it; the wrapper uses the same charset that later decodes its bytes.
      CustomPageResponseWrapper wrapper = new CustomPageResponseWrapper(res, this.getEncode());
      chain.doFilter(req, wrapper);
      
      // A real response the page already committed (a redirect, for one) cannot be reset; it is
      // the answer, so no layout is added.
      if( res.isCommitted() ) {
        return;
      }
      
      try{
        String path = req.getServletPath();
        
        // The order matters here: layout() renders every put into request attributes before
        // doLayout forwards to the layout JSP that reads them. A null result means no mapping
        // exists.
        String jsp = this.layout(path, req, res, chain);
        this.doLayout(chain, req, res, wrapper, jsp);
        
      }catch(Exception e) {
        // Exceptions and Errors alike are logged and rethrown as a ServletException that carries
        // only their message.
        log.error(e);
        throw new ServletException(e.getMessage());
      }catch(Error e) {
        log.error(e);
        throw new ServletException(e.getMessage());
      }
  }

  /**
   * レイアウトインクルード処理を行います。
   * 
   * @param chain
   * @param req
   * @param res
   * @param wrapper
   * @param jsp
   * @throws IOException
   * @throws ServletException
   */
  public void doLayout(FilterChain chain, HttpServletRequest req, HttpServletResponse res, CustomPageResponseWrapper wrapper, String jsp) throws IOException, ServletException {

    String encode = this.getEncode();
    
    // The captured bytes are decoded with the charset that was given to the wrapper, and path and
    // EL references are rewritten before anything is sent.
    byte[] buff = wrapper.getByteStream().toByteArray();
    String buffStr = new String(buff, encode);

    LayoutRegex regex = new LayoutRegex(this.context, req);
    buffStr = regex.replacePath(buffStr);
    buffStr = regex.replaceEl(buffStr);

    // A content type the page set wins; otherwise "<?xml" anywhere in the text, not only at its
    // start, selects XML. With encoding UTF-8, a plain HTML page that sets no type gets
    // "text/html; charset=UTF-8".
    if ( wrapper.getContentType() != null ) {
      res.setContentType(wrapper.getContentType());

    }else {
      if( buffStr.indexOf("<?xml") >= 0 ) {  
        // XMLインクルード
        res.setContentType( "text/xml; charset=" + encode);

      }else {
        // HTMLインクルード
        res.setContentType("text/html; charset=" + encode);
      }
    }

    this.log.trace("ContentType=" + wrapper.getContentType());
    // With no layout, the rewritten page goes straight to the real response, and closing the
    // writer ends it.
    if( jsp == null ) {
      PrintWriter writer;
      writer = res.getWriter();
      writer.write(buffStr);
      writer.flush();
      writer.close();
      return;
    }
    
   // A head attribute is stored only when a body was also found. A page with no body tag is passed
   // whole as the body attribute, and no body-tag or head attribute is set for it.
   TagInfo body = TagUtil.createTagInfo(buffStr, "body");
    TagInfo head = TagUtil.createTagInfo(buffStr, "head");
        
    if( body != null ) {
      req.setAttribute(Globals.REQ_PARAM_INCLUDE_BODY, body.getDataInTag());
      req.setAttribute(Globals.REQ_PARAM_INCLUDE_BODY_TAG, body.getStartTag());
      if( head != null ) {
        req.setAttribute(Globals.REQ_PARAM_INCLUDE_HEAD, head.getDataInTag());
      }

    }else {
      req.setAttribute(Globals.REQ_PARAM_INCLUDE_BODY, buffStr);
    }

    
    try {
      // Dispatching through the servlet context resolves the layout path from the context root,
      // not from the current request; an IOException here is replaced by one naming the JSP.
      this.filterConfig.getServletContext().getRequestDispatcher(jsp).forward(req, res);
    
    }catch( IOException e ) {
      String msg = jsp + "に指定されたJSPの呼出でエラーが発生しました";
      throw new IOException(msg);
    }
    
  }
  
  /**
   * InitParamsのencodingを取得します。
   * 
   * @return encoding
   */
  protected String getEncode() {
    BeanFactory factory = BeanFactory.getInstance();
    // Read from the InitParams bean on every call; the value sets both the charset used to decode
    // captured output and the one in the content type.
    InitParamMap params = (InitParamMap)factory.getInstance("InitParams");
    String encode = params.getParam("encoding");
    // Without an encoding parameter, every call logs a warning and falls back to Shift_JIS.
    if( encode == null ) {
      log.warn("No set inita param[encoding] default set[Shift_JIS]");
      encode = "Shift_JIS";
    }
    return encode;
  }
  
  public void destroy() {
  }

  /**
   * レイアウトマップを取得してインクルードするJSPの設定を行います。
   * 
   * @param path 
   * @param req
   * @param res
   * @param chain
   * @return
   * @throws IOException
   * @throws ServletException
   */
  protected String layout(String path, HttpServletRequest req, HttpServletResponse res, FilterChain chain) throws IOException, ServletException {
    // A path with no mapping returns null, and doLayout then sends the page without a layout.
    LayoutMappings mappings = LayoutMappings.getInstance();
    LayoutMapping include = (LayoutMapping)mappings.get(path);
    if( include == null ) {
      return null;
      
    }else {
      String extendz = include.getExtendz();
      // Ancestor puts are set before this mapping's own puts, so a put the page defines under an
      // inherited name overwrites the inherited attribute.
      if( extendz != null ) {
        this.checkParentLayout(include.getParent(extendz), req, res, chain);
      }
      
      String layoutPath = include.getPath();
      
      // Puts are rendered one by one in HashMap iteration order, which defines no order among
      // them.
      HashMap putMap = include.getPuts();
      if( putMap != null ) {
        Set keySet = putMap.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()) {
          String name = (String)it.next();
          LayoutPutMapping put = (LayoutPutMapping)putMap.get(name);
          this.setIncludeContents(put, name, req, res, chain);
        }
      }
      
      return layoutPath;
    }
  }
  
  /**
   * 派生元の親処理を行います。
   * 
   * @param layout
   * @param req
   * @param res
   * @param chain
   * @throws IOException
   * @throws ServletException
   */
  protected void checkParentLayout(LayoutMapping layout, HttpServletRequest req, HttpServletResponse res, FilterChain chain) throws IOException, ServletException {
    LayoutMappings mappings = LayoutMappings.getInstance();
    // Recursion reaches the furthest ancestor before any puts are applied. If the layout passed in
    // extends B and B extends C, C's puts are set first, then B's, then this layout's, and later
    // ones overwrite equal names.
    String extendz = layout.getExtendz();
    if( extendz != null ) {
      LayoutMapping parent = (LayoutMapping)mappings.get(extendz);
      this.checkParentLayout(parent, req, res, chain);
    }
    
    HashMap putMap = layout.getPuts();
    if( putMap == null ) {
      return;
    }
    
    Set keySet = putMap.keySet();
    Iterator it = keySet.iterator();
    while(it.hasNext()) {
      String name = (String)it.next();
      LayoutPutMapping put = (LayoutPutMapping)putMap.get(name);
      this.setIncludeContents(put, name, req, res, chain);
    }
    
  }
  
  /**
   * インクルードするJSPのレスポンスを差し替えます。
   * 
   * @param put
   * @param attrName
   * @param req
   * @param res
   * @param chain
   * @throws IOException
   * @throws ServletException
   */
  protected void setIncludeContents(LayoutPutMapping put, String attrName, HttpServletRequest req, HttpServletResponse res, FilterChain chain) throws IOException, ServletException {
    String encode = this.getEncode();
    // Each put gets its own buffering wrapper around the real response, so its output is captured
    // and not sent; attributes set on the shared request by earlier puts are visible to later
    // ones.
    CustomPageResponseWrapper wrapper = new CustomPageResponseWrapper(res, encode);
    javax.servlet.RequestDispatcher rd;
    
    try {
      rd = req.getRequestDispatcher(put.getPath());
      // The request's dispatcher resolves a relative put path against the current request; any
      // failure becomes an IOException naming the path.
      rd.forward(req, wrapper);

    }catch( Exception e ) {
      String msg = put.getPath() + "に指定されたJSPの呼出でエラーが発生しました";
      throw new IOException(msg);
    }

    byte[] buff = wrapper.getByteStream().toByteArray();
    String buffStr = new String(buff, encode);
    
    // When TagUtil finds a body with content, only that inner content is kept; otherwise the whole
    // output is stored, after the rewriting below.
    TagInfo body = TagUtil.createTagInfo(buffStr, "body");
    if( body != null && body.getDataInTag() != null ) {
      buffStr = body.getDataInTag();
    }
    
    LayoutRegex regex = new LayoutRegex(this.context, req);
    buffStr = regex.replacePath(buffStr);
    buffStr = regex.replaceEl(buffStr);
    
    // The attribute key is the include prefix plus the put name, so a put named menu is stored as
    // org.zenvero.stylist.include.INCLUDE.menu.
    req.setAttribute(Globals.REQ_PARAM_INCLUDE + attrName, buffStr);
  }
}
