<% String title = "ocspTargetStatReport: exportReport"; String action = "/console/ocsp/report/ocspTargetStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspTargetStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
