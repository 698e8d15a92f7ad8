<% String title = "ocspTargetStatReport: detail"; String action = "/console/ocsp/report/ocspTargetStatReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspTargetStatReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
