<% String title = "ocspServiceStatReport: exportReport"; String action = "/console/ocsp/report/ocspServiceStatReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspServiceStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
