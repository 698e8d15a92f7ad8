<% String title = "Module crlManager"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/cm/crlMonitoring_list.action?method=list">crlMonitoring</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/details/manageCRLdetail_list.action?method=list">manageCRLdetail</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/hac/manageHAC_preload.action?method=preload">manageHAC</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/ir/instantRevocation_preload.action?method=preload">instantRevocation</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/logs/eventLogs_list.action?method=list">eventLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/report/serviceReport_preload.action?method=preload&amp;defaultTime=true">serviceReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/report/usageReport_preload.action?method=preload">usageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/crlmanager/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=CrlManager">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=CrlManager">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
