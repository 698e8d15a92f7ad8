<% String title = "Module ras"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ras/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/ras/rp/manageRasProfiles_list.action?method=list">manageRasProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/ras/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Ras">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Ras">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
