<% String title = "manageAlerts: update"; String action = "/console/manageAlerts"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><s:property value="serviceName"/></p>
<%@ include file="/WEB-INF/jspf/console/manageAlerts.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
