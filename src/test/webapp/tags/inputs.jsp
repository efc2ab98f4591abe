<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<% tutorial.HelloBean hello = new tutorial.HelloBean(); hello.setName("taro"); request.setAttribute("hello", hello);
   request.setAttribute("age", "20"); request.setAttribute("page", "/frame.jsp"); %>
<w:inputText name="hello" property="name" size="10" readonly="true" csClass="c" onchange="f()"/>
<w:inputText property="age"/>
<w:inputPassword property="pw" maxlength="8" disabled="false"/>
<w:inputHidden property="token" value="t1"/>
<w:textArea name="hello" property="name" col="30"/>
<w:inputFile property="upload" maxlength="100"/>
<w:inputImage property="go" src="/img/go.png" alt="Go"/>
<w:inputIframe property="page" width="100"/>
