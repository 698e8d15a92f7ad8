<% String title = "Module spoc"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/spoc/gm/manageGeneralMessages_list.action?method=list">manageGeneralMessages</a></li>
<li><a href="<%= request.getContextPath() %>/console/spoc/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/spoc/mc/manageDvCertificates_list.action?method=list">manageDvCertificates</a></li>
<li><a href="<%= request.getContextPath() %>/console/spoc/rcv/manageRegisteredCvca_list.action?method=list">manageRegisteredCvca</a></li>
<li><a href="<%= request.getContextPath() %>/console/spoc/rs/manageRegisteredSpoc_list.action?method=list">manageRegisteredSpoc</a></li>
<li><a href="<%= request.getContextPath() %>/console/spoc/sp/manageSpocProfiles_list.action?method=list">manageSpocProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/spoc/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Spoc">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Spoc">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
