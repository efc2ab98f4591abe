<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<html>
<head><title>Hello</title></head>
<body>
<w:error/>
<form method="post" action="hello.do">
  名前: <w:inputText property="name"/><br/>
  年齢: <w:inputText property="age"/><br/>
  <input type="submit" value="送信"/>
</form>
</body>
</html>
