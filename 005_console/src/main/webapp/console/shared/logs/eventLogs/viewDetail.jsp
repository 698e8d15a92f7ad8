<% String title = "eventLogs: viewDetail"; String action = "/console/shared/logs/eventLogs"; String submit = "viewDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/eventLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
