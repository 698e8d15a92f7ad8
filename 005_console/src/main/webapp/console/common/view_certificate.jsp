<% String title = "view_certificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<s:if test="#request.message != null"><p><s:property value="#request.message"/></p></s:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
