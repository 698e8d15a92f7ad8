<% String title = "targetReport: exportReport"; String action = "/console/ltan/report/targetReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/report/targetReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
