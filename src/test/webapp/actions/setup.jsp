<%@ page import="org.zenvero.weber.io.*, org.zenvero.weber.mapping.*" %><%
    // Test page of FrontServletIT: adds its actions and messages to those FrontServlet read at start.
    ActionConfigReader actions = new ActionConfigReader();
    actions.setConfigName("front-servlet-it-config.xml");
    actions.create(ActionMappings.getInstance());
    MessageConfigReader messages = new MessageConfigReader();
    messages.setConfigName("validation-test-messages.xml");
    messages.create(MessageMappings.getInstance());
%>done
