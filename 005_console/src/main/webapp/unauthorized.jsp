<% String title = "Unauthorised"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String reason = request.getParameter("reason"); %>
<p><%= "certificate".equals(reason) ? "No client certificate was presented." : "user".equals(reason) ? "The client certificate does not belong to an operator." : "revoked".equals(reason) ? "The operator certificate is revoked." : "unknown".equals(reason) ? "The status of the operator certificate is unknown." : "ssl_session_exist".equals(reason) ? "This TLS session was already used; open a new browser session." : "Access refused." %></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
