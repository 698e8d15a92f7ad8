<% String title = "kmList: preloadPKCS10"; String action = "/console/shared/km/kmList"; String submit = "createPKCS10"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmCertificate.jspf" %>
<% submit = "createSelfSignedCertificate"; %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmCertificate.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_listCertificates.action?method=listCertificates">listCertificates</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
