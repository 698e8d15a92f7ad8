<% String title = "Loading"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>The console is starting; progress: <%= com.dalvovia.adss.console.init.ASC_StartupServlet.getStartupProgressCode() %>. <a href="<%= request.getContextPath() %>/console/login.action">Try again</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
