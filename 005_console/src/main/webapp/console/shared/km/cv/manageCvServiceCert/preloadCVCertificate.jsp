<% String title = "manageCvServiceCert: preloadCVCertificate"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "createSelfSignedCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/cvCertificate.jspf" %>
<% submit = "createCVCertificate"; %>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/cvCertificate.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_listCvCertificates.action?method=listCvCertificates">listCvCertificates</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
