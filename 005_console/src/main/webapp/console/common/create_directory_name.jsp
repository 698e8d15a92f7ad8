<% String title = "create_directory_name"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<s:if test="#request.message != null"><p><s:property value="#request.message"/></p></s:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
