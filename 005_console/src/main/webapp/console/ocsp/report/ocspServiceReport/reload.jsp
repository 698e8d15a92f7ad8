<% String title = "ocspServiceReport: reload"; String action = "/console/ocsp/report/ocspServiceReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspServiceReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
