<% String title = "Module sam"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/sam/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/sam/ru/manageRegisteredUsers_list.action?method=list">manageRegisteredUsers</a></li>
<li><a href="<%= request.getContextPath() %>/console/sam/sp/manageSamProfile_list.action?method=list">manageSamProfile</a></li>
<li><a href="<%= request.getContextPath() %>/console/sam/svc/manageService_preload.action?method=preload">manageService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Sam">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Sam">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
