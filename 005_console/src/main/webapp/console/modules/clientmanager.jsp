<% String title = "Module clientmanager"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/rp/manageRP_list.action?method=list">manageRP</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
