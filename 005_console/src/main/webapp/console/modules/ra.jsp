<% String title = "Module ra"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/ra/dcm/manageDeviceCertificates_list.action?method=list">manageDeviceCertificates</a></li>
<li><a href="<%= request.getContextPath() %>/console/ra/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/ra/pa/manageProfileAccess_list.action?method=list">manageProfileAccess</a></li>
<li><a href="<%= request.getContextPath() %>/console/ra/rap/manageRAProfile_list.action?method=list">manageRAProfile</a></li>
<li><a href="<%= request.getContextPath() %>/console/ra/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Ra">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Ra">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
