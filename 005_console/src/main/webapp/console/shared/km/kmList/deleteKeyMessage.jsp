<% String title = "kmList: deleteKeyMessage"; String action = "/console/shared/km/kmList"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- a key in use (case4): the local CAs, local CVCAs and attribute authorities that use it, and its summary, and no delete form --%>
<s:if test="deleteServiceKeyMessage == 'case4'"><p>list_manageCAs: <s:iterator value="#session.list_manageCAs"><s:property value="id"/> </s:iterator>
| list_manageLocalCVCAs: <s:iterator value="#session.list_manageLocalCVCAs"><s:property value="id"/> </s:iterator>
| list_manageAAs: <s:iterator value="#session.list_manageAAs"><s:property value="id"/> </s:iterator>
| <a href="<%= request.getContextPath() + action %>_viewKeySummary.action?method=viewKeySummary">viewKeySummary</a></p></s:if>
<s:else><%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %></s:else>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
