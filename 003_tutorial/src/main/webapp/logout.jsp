<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Logout</title></head>
<body>
<p class="logout">ログアウトしました。</p>
<a href="login.jsp">ログイン</a>
</body>
</html>
