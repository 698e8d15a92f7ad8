<% String title = "Module gateway"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Gateway">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Gateway">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
