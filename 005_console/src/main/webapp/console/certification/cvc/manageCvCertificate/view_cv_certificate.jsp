<% String title = "manageCvCertificate: view_cv_certificate"; String action = "/console/certification/cvc/manageCvCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvc/manageCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
