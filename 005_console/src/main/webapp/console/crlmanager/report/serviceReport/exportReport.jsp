<% String title = "serviceReport: exportReport"; String action = "/console/crlmanager/report/serviceReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/report/serviceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
