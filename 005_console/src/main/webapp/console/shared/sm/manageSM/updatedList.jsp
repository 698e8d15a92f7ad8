<% String title = "manageSM: updatedList"; String action = "/console/shared/sm/manageSM"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The instances restartAllInstances restarted and those it could not (session list_success, list_fauiler), shown once. --%>
<s:if test="#session.list_success != null"><p>Restarted instances:</p><ul><s:iterator value="#session.list_success"><li><s:property/></li></s:iterator></ul></s:if>
<s:if test="#session.list_fauiler != null"><p>Failed instances:</p><ul><s:iterator value="#session.list_fauiler"><li><s:property/></li></s:iterator></ul></s:if>
<% session.removeAttribute("list_success"); session.removeAttribute("list_fauiler"); %>
<%@ include file="/WEB-INF/jspf/console/shared/sm/manageSM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
