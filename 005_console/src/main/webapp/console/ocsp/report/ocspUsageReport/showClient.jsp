<% String title = "ocspUsageReport: showClient"; String action = "/console/ocsp/report/ocspUsageReport"; String submit = "showClient"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
