<% String title = "view_group"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "groupViewerForm"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<s:iterator value="#session.groupViewerForm.groupCertificates"><p><a href="<s:url action="groupViewer_viewCertificate" namespace="/console"><s:param name="method">viewCertificate</s:param><s:param name="certId" value="top"/></s:url>"><s:property/></a></p></s:iterator>
<s:if test="#request.message != null"><p><s:property value="#request.message"/></p></s:if>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
