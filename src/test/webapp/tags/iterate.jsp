<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<% java.util.List list = new java.util.ArrayList(); for (String n : new String[] {"taro", "jiro"}) {
     tutorial.HelloBean b = new tutorial.HelloBean(); b.setName(n); list.add(b); }
   request.setAttribute("list", list); request.setAttribute("nums", new int[] {1, 2}); %>
<w:iterate id="item" name="list">[${item.name}]</w:iterate>
<w:iterate id="n" name="nums">(${n})</w:iterate>
