<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html><body><p>visits=<%= session.getAttribute("visits") %> timeout=<%= session.getMaxInactiveInterval() %> context=<%= application.getAttribute("FrontServletIT") %></p></body></html>
