<% String title = "manageLocalCVCA: viewIssuedCvCertList"; String action = "/console/shared/tm/lcvca/manageLocalCVCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="<%= request.getContextPath() %>/console/shared/tm/lcvca/issuedCvCertificate_list.action?method=list">issuedCvCertificate</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/tm/lcvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
