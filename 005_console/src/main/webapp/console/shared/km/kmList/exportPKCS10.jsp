<% String title = "kmList: exportPKCS10"; String action = "/console/shared/km/kmList"; String submit = "listCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<p><a href="<%= request.getContextPath() %>/fileExportServlet"><s:property value="#session.fileName"/></a></p>
<p><a href="<%= request.getContextPath() + action %>_listCertificates.action?method=listCertificates">listCertificates</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
