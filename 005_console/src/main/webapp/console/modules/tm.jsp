<% String title = "Module tm"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li>issuedCvCertificate (of the CVCA chosen in its list): <a href="<%= request.getContextPath() %>/console/shared/mca/cvca/manageLocalCVCA_list.action?method=list">local CVCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/tm/lcvca/manageLocalCVCA_list.action?method=list">manageLocalCVCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/tm/rfcvca/manageForeignCvca_list.action?method=list">manageForeignCvca</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/tm/manageTM_list.action?method=list&sortColumn=id&sortOrder=asc">manageTM</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
