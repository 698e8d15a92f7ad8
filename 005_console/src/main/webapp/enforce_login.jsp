<% String title = "Already logged in"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>This operator is logged in elsewhere. <a href="<%= request.getContextPath() %>/console/login.action?enforceLogin=true">Log in here and end the other session</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
