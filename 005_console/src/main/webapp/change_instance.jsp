<% String title = "Change instance"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="<%= request.getContextPath() %>/console/loadModule_loadModule.action?module=sm">Instances</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
