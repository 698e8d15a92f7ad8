<% String title = "targetReport: exportReport"; String action = "/console/scvp/report/targetReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/report/targetReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
