<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<html>
<head><title>Error</title></head>
<body>
<w:error/>
<a href="login.jsp">ログイン</a>
</body>
</html>
