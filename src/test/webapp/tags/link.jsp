<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<% tutorial.HelloBean hello = new tutorial.HelloBean(); hello.setName("/next.do"); request.setAttribute("hello", hello);
   request.setAttribute("name", "a b&c"); request.setAttribute("age", "20"); %>
<w:link path="/hello.do" queryParams="name, age" queryString="x=1" title="Go"/>
<w:link name="hello" property="name" queryString="x=1">Next</w:link>
