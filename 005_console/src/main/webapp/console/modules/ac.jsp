<% String title = "Module ac"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/ac/manageRole_list.action?method=list">manageRole</a></li>
<li><a href="<%= request.getContextPath() %>/console/shared/ac/manageSystemUsers_list.action?method=list">manageSystemUsers</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
