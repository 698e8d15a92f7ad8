<% String title = "manageReport: exportReport"; String action = "/console/scvp/report/manageReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/report/manageReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
