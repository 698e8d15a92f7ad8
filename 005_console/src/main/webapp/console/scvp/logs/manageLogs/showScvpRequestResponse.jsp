<% String title = "manageLogs: showScvpRequestResponse"; String action = "/console/scvp/logs/manageLogs"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "request_response_info"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<% if (session.getAttribute("request_response_info") != null) { %>
<p><a href="<%= request.getContextPath() + action %>_exportScvpRequest.action?method=exportScvpRequest">exportScvpRequest</a> | <a href="<%= request.getContextPath() + action %>_exportScvpResponse.action?method=exportScvpResponse">exportScvpResponse</a><% if (session.getAttribute("fullRequest") != null) { %> | <a href="<%= request.getContextPath() + action %>_exportScvpFullRequest.action?method=exportScvpFullRequest">exportScvpFullRequest</a><% } %></p>
<% } %>
<%@ include file="/WEB-INF/jspf/console/scvp/logs/manageLogs.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
