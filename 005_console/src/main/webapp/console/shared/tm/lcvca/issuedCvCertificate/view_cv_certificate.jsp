<% String title = "issuedCvCertificate: view_cv_certificate"; String action = "/console/shared/tm/lcvca/issuedCvCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/issuedCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
