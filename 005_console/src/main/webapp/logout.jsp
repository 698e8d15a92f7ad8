<% String title = "Logged out"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>You are logged out. <a href="<%= request.getContextPath() %>/console/login.action">Log in</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
