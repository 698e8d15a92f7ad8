<% String title = "issuedCvCertificate: search"; String action = "/console/shared/mca/cvca/issuedCvCertificate"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cvca/issuedCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
