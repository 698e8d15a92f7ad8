<% String title = "Database error"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>The database is not available.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
