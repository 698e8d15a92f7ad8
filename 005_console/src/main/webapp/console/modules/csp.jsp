<% String title = "Module csp"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/csp/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/csp/ru/manageRegisteredUsers_list.action?method=list">manageRegisteredUsers</a></li>
<li><a href="<%= request.getContextPath() %>/console/csp/sp/manageCspProfile_list.action?method=list">manageCspProfile</a></li>
<li><a href="<%= request.getContextPath() %>/console/csp/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Csp">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Csp">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
