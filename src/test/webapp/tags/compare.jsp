<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<% tutorial.HelloBean hello = new tutorial.HelloBean(); hello.setName("taro"); request.setAttribute("hello", hello);
   request.setAttribute("n", Integer.valueOf(5)); request.setAttribute("limit", "5"); %>
<w:lessThan property="n" value="6">lt+</w:lessThan><w:lessThan property="n" value="5">lt-</w:lessThan>
<w:lessEqual property="n" value="limit">le+</w:lessEqual><w:lessEqual property="n" value="4">le-</w:lessEqual>
<w:moreThan property="n" value="4">mt+</w:moreThan><w:moreThan property="n" value="5">mt-</w:moreThan>
<w:moreEqual property="n" value="5">me+</w:moreEqual><w:moreEqual property="n" value="6">me-</w:moreEqual>
<w:notEqual property="n" value="4">ne+</w:notEqual><w:notEqual property="n" value="5.0">ne-</w:notEqual>
<w:lessThan property="n" value="abc">nan-</w:lessThan>
<w:match name="hello" property="name" value="taro">ma+</w:match><w:match name="hello" property="name" value="jiro">ma-</w:match>
<w:notMatch name="hello" property="name" value="jiro">nm+</w:notMatch><w:notMatch name="hello" property="name" value="taro">nm-</w:notMatch>
<w:match property="none" value="x">man-</w:match><w:notMatch property="none" value="x">nmn+</w:notMatch>
