<% String title = "manageDvCertificates: view_cv_certificate"; String action = "/console/spoc/mc/manageDvCertificates"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/mc/manageDvCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
