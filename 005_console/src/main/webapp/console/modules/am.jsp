<% String title = "Module am"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/am/dualControl_listAM.action?method=listAM">dualControl</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
