<% String title = "Module am"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/am/dualControl_list.action?method=list">dualControl</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
