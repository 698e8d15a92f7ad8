<% String title = "Module sm"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/shared/sm/manageSM_load.action?method=load">manageSM</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
