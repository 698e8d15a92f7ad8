<% String title = "ocspTargetReport: exportReport"; String action = "/console/ocsp/report/ocspTargetReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspTargetReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
