<% String title = "Module ltan"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ltan/ad/archivedData_list.action?method=list">archivedData</a></li>
<li><a href="<%= request.getContextPath() %>/console/ltan/ap/manageArchivingProfile_list.action?method=list">manageArchivingProfile</a></li>
<li><a href="<%= request.getContextPath() %>/console/ltan/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/ltan/report/manageReport_preload.action?method=preload<%= period %>">manageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ltan/report/targetReport_preload.action?method=preload<%= period %>">targetReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ltan/report/usageReport_preload.action?method=preload<%= period %>">usageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ltan/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Ltan">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Ltan">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
