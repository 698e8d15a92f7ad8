<% String title = "manageCRL: view_errors_list"; String action = "/console/npkd/crl/manageCRL"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><s:property value="#request.fileName"/></p>
<ul><s:iterator value="#request.errors"><li><s:property/></li></s:iterator></ul>
<%@ include file="/WEB-INF/jspf/console/npkd/crl/manageCRL.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
