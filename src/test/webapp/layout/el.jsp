<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isELIgnored="true" %><%
    tutorial.HelloBean bean = new tutorial.HelloBean();
    bean.setName("taro");
    request.setAttribute("bean", bean);
%><html><body>
<p id="property">${bean.name}</p>
<p id="function">${string.zeroPadding(bean.name, 6)}</p>
<p id="literal">${string.trim(" spaced ")}</p>
<p id="missing">[${nothing.name}]</p>
</body></html>
