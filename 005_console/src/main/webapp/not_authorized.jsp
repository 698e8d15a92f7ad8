<% String title = "Not authorised"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>The operation was not performed: the operator is not authorised, or the page was out of date.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
