<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="w" uri="http://zenvero.org/weber" %>
<% org.zenvero.weber.mapping.MessageMappings.getInstance().put("tags.greeting", "Welcome");
   java.util.Calendar day = java.util.Calendar.getInstance(); day.clear(); day.set(2024, 2, 5);
   request.setAttribute("day", day); request.setAttribute("price", "1234567");
   Exception e = new IllegalStateException("broken <db>");
   request.setAttribute("org.zenvero.weber.action.SYSTEM_ERROR_MSG", e.toString());
   request.setAttribute("org.zenvero.weber.action.SYSTEM_ERROR", e.getStackTrace()); %>
<w:resource key="tags.greeting"/>
<w:formatWrite property="price" mode="\\"/>
<w:formatWrite property="day" mode="yyyymmdd"/>
<w:formatWrite property="none" mode="\\"/>
[<w:formatWrite property="price"/>]
<%= new org.zenvero.weber.tagex.MonthTable(2025, 2).getDay(2025, 2, 11).isHoliday() ? "Feb 11 holiday" : "" %>
<w:error/>
