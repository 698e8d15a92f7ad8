<% String title = "Module logs"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/logs/autoArchive_preload.action?method=preload">autoArchive</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/logs/eventLogs_list.action?method=list&logMode=Current">eventLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/logs/operationalLogs_list.action?method=list&logMode=Current">operationalLogs</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
