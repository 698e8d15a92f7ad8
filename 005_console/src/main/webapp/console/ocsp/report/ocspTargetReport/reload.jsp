<% String title = "ocspTargetReport: reload"; String action = "/console/ocsp/report/ocspTargetReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspTargetReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
