<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<% tutorial.HelloBean hello = new tutorial.HelloBean(); hello.setName("taro"); request.setAttribute("hello", hello);
   request.setAttribute("agree", "1"); session.setAttribute("saved", hello); %>
<w:inputCheckBox property="agree" value="1">Agree</w:inputCheckBox>
<w:inputCheckBox property="news" value="1" selected="true"/>
<w:inputCheckBox property="spam" value="1"/>
<w:inputRadio property="sex" value="m" selected="true"/>
<w:select name="hello" property="name"><w:option value="jiro">J</w:option><w:option value="taro">T</w:option></w:select>
<w:inputCheckBox name="saved" property="name" value="taro" scope="session"/>
