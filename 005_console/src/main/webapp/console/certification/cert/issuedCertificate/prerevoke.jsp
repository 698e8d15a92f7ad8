<% String title = "issuedCertificate: prerevoke"; String action = "/console/certification/cert/issuedCertificate"; String submit = "revoke"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cert/issuedCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
