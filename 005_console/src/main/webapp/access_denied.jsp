<% String title = "Access denied"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>The operator is not authorised to access this page or modify its data.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
