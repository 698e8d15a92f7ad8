<% String title = "Module mca"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/certTemplate_processLoadManageCertPage.action?method=processLoadManageCertPage&moduleId=mca">certTemplate</a></li>
<li><a href="<%= request.getContextPath() %>/console/cVCertTemplate_processLoadManageCvCertPage.action?method=processLoadManageCvCertPage&moduleId=mca">cVCertTemplate</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/aa/manageAttributeAuthority_list.action?method=list">manageAttributeAuthority</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/ac/attributeCertificate_list.action?method=list">attributeCertificate</a></li>
<li>issuedCertificate (of the CA chosen in its list): <a href="<%= request.getContextPath() %>/console/shared/mca/lca/manageLocalCa_list.action?method=list">local CA</a> | <a href="<%= request.getContextPath() %>/console/shared/mca/eca/configureExternalCA_list.action?method=list">external CA</a></li>
<li>issuedCvCertificate (of the CVCA chosen in its list): <a href="<%= request.getContextPath() %>/console/shared/mca/cvca/manageLocalCVCA_list.action?method=list">local CVCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/cvca/manageLocalCVCA_list.action?method=list">manageLocalCVCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/eca/configureExternalCA_list.action?method=list">configureExternalCA</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/lca/manageLocalCa_list.action?method=list">manageLocalCa</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/mc/cv/manualCvCertificate_preGenerateCvCertificate.action?method=preGenerateCvCertificate">manualCvCertificate</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/mca/mc/manualCertificate_preGenerateCertificate.action?method=preGenerateCertificate">manualCertificate</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
