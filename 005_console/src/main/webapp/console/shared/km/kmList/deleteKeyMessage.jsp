<% String title = "kmList: deleteKeyMessage"; String action = "/console/shared/km/kmList"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- a key in use (case4): what uses it (the key summary's lists: local CAs, local CVCAs, attribute authorities, TSA policies...), a link to its summary, and no delete form --%>
<s:if test="deleteServiceKeyMessage == 'case4'"><p>deleteServiceKeyMessage: case4
| <a href="<%= request.getContextPath() + action %>_viewKeySummary.action?method=viewKeySummary">viewKeySummary</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/km/keyUsers.jspf" %></s:if>
<s:else><%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %></s:else>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
