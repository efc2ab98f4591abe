<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Hello</title></head>
<body>
<p class="hello">Hello, ${hello.name}!</p>
<a href="index.jsp">戻る</a>
</body>
</html>
