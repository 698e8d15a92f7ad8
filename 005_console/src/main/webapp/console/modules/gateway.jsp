<% String title = "Module gateway"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<ul>

</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
