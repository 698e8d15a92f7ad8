<% String title = "manageOCSPMR: removeCertificateAndAddress"; String action = "/console/ocsp/mr/manageOCSPMR"; String submit = "removeCertificateAndAddress"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/mr/manageOCSPMR.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
