<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="java.util.Map" %>
<html>
<head><title>Hello</title></head>
<body>
<%
    Map errors = (Map) request.getAttribute("input_error");
    if (errors != null) {
        for (Object message : errors.values()) {
%><p class="error"><%= message %></p>
<%
        }
    }
%>
<form method="post" action="hello.do">
  名前: <input type="text" name="name" value="${name}"/><br/>
  年齢: <input type="text" name="age" value="${age}"/><br/>
  <input type="submit" value="送信"/>
</form>
</body>
</html>
