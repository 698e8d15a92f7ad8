<% String title = "manageGeneralMessages: viewMessage"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "viewMessage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>messageBody: <s:property value="#session.messageBody"/></p>
<%@ include file="/WEB-INF/jspf/console/spoc/gm/manageGeneralMessages.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
