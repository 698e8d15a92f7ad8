<% String title = "Module scvp"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/scvp/ac/manageScvpAccessControl_preload.action?method=preload">manageScvpAccessControl</a></li>
<li><a href="<%= request.getContextPath() %>/console/scvp/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/scvp/report/manageReport_preload.action?method=preload<%= period %>">manageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/scvp/report/targetReport_preload.action?method=preload<%= period %>">targetReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/scvp/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/scvp/svp/manageScvpProfiles_list.action?method=list">manageScvpProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Scvp">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Scvp">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
