<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<html><body><w:error/><p>code=<%= request.getAttribute("code") %></p></body></html>
