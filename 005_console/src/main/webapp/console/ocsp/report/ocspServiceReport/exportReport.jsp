<% String title = "ocspServiceReport: exportReport"; String action = "/console/ocsp/report/ocspServiceReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspServiceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
