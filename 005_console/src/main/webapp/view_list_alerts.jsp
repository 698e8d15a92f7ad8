<% String title = "Alerts"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<s:if test="#session.alerts != null"><ul><s:iterator value="#session.alerts"><li><s:property/></li></s:iterator></ul></s:if><s:else><p>No alerts.</p></s:else>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
