<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>Members</title></head>
<body>
<p class="member">Members only: ${sessionScope.org_zenvero_weber_action_USER.name} (${sessionScope.org_zenvero_weber_action_USER.role.name})</p>
<a href="logout.do">ログアウト</a>
</body>
</html>
