<%@ page import="org.zenvero.commons.connection.Transaction, org.zenvero.commons.connection.TransactionUtil" %><%
    // Test page of TransactionFilterIT: inserts a row into DATA_T_TX; with fail, a second statement fails.
    Transaction trn = TransactionUtil.getTransaction();
    if (request.getParameter("fail") == null) {
        trn.execute("INSERT INTO DATA_T_TX (NAME) VALUES ('committed')");
    } else {
        trn.execute("INSERT INTO DATA_T_TX (NAME) VALUES ('rolled back')");
        trn.execute("INSERT INTO DATA_T_NO_SUCH_TABLE (NAME) VALUES ('failed')");
    }
%>done
