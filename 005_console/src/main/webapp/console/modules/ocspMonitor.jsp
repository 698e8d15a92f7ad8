<% String title = "Module ocspMonitor"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ocspmonitor/livereport/liveReport_list.action?method=list&sortColumn=name&sortOrder=asc">liveReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocspmonitor/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocspmonitor/report/usageReport_preload.action?method=preload<%= period %>">usageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocspmonitor/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocspmonitor/testcase/manageTestCases_list.action?method=list">manageTestCases</a></li>
<li><a href="<%= request.getContextPath() %>/console/ocspmonitor/ts/manageTestScenario_list.action?method=list">manageTestScenario</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=OcspMonitor">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=OcspMonitor">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
