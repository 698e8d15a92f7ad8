<% String title = "configureExternalCA: viewIssuedCertList"; String action = "/console/shared/mca/eca/configureExternalCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="<%= request.getContextPath() %>/console/shared/mca/cert/issuedCertificate_list.action?method=list">issuedCertificate</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/mca/eca/configureExternalCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
