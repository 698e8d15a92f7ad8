<% String title = "issuedCvCertificate: search"; String action = "/console/shared/tm/lcvca/issuedCvCertificate"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/issuedCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
