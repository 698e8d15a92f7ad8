<% String title = "manageCvServiceCert: view_cv_certificate"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/manageCvServiceCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
