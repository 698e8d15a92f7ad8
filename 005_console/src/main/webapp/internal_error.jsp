<% String title = "Internal error"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>An internal error occurred; see the console log.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
