<% String title = "Module xkms"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/xkms/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/xkms/report/cATargetXkmsReport_preload.action?method=preload<%= period %>">cATargetXkmsReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/xkms/report/manageXkmsReport_preload.action?method=preload<%= period %>">manageXkmsReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/xkms/report/usageXkmsReport_preload.action?method=preload<%= period %>">usageXkmsReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/xkms/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/xkms/xp/manageXkmsProfiles_list.action?method=list">manageXkmsProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Xkms">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Xkms">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
