<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Login</title></head>
<body>
<form method="post" action="login.do">
  ユーザー: <input type="text" name="name"/><br/>
  パスワード: <input type="password" name="password"/><br/>
  <input type="submit" value="ログイン"/>
</form>
</body>
</html>
