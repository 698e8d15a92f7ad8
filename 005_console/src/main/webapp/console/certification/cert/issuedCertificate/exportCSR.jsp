<% String title = "issuedCertificate: exportCSR"; String action = "/console/certification/cert/issuedCertificate"; String submit = "exportCSR"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
