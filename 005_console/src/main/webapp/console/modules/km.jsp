<% String title = "Module km"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/certTemplate_processLoadManageCertPage.action?method=processLoadManageCertPage&moduleId=km">certTemplate</a></li>
<li><a href="<%= request.getContextPath() %>/console/cVCertTemplate_processLoadManageCvCertPage.action?method=processLoadManageCvCertPage&moduleId=km">cVCertTemplate</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/km/autoRenewCertificate_load.action?method=load">autoRenewCertificate</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/km/kmList_list.action?method=list">kmList</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/km/manageAlerts_preload.action?method=preload">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/km/manageCS_list.action?method=list&sortColumn=id&sortOrder=asc">manageCS</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/km/manageCertificateGroup_list.action?method=list">manageCertificateGroup</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
