<% String title = "Installation blocked"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p>This installation is blocked.</p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
