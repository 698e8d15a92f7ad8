<% String title = "manageReport: exportReport"; String action = "/console/ltan/report/manageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/report/manageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
