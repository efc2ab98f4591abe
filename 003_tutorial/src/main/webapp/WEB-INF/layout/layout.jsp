<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib uri="http://zenvero.org/weber" prefix="stylist" %>
<html>
<stylist:includeHead/>
<stylist:includeBody>
<stylist:include name="header"/>
<stylist:include name="body"/>
</stylist:includeBody>
</html>
