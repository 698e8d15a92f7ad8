<% String title = "manageCRLdetail: exportCRL"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "exportCRL"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="<%= request.getContextPath() %>/fileExportServlet"><s:property value="#session.fileName"/></a></p>
<p><a href="<%= request.getContextPath() + action %>_list.action?method=list">list</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
