<% String title = "Home"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<s:if test="#session.user != null"><p>Operator: <s:property value="#session.user"/></p></s:if>
<s:else><p><a href="<%= request.getContextPath() %>/console/login.action">Log in</a></p></s:else>
<ul>
<% for (String m : new String[] {"signing","verification","verificationservice","gateway","certification","crlManager","ocspService","tsa","xkms","ltan","decryption","scvp","ras","sam","ocspMonitor","gosign","ra","ocspRepeater","csp","hmac","npkd","spoc","mca","km","tm","cm","clientmanager","gs","ac","am","logs","sm"}) { %>
<li><a href="<%= request.getContextPath() %>/console/loadModule_loadModule.action?module=<%= m %>"><%= m %></a></li>
<% } %>
</ul>
<p><a href="<%= request.getContextPath() %>/console/login.action?target=view_list_alerts.jsp">Alerts</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
