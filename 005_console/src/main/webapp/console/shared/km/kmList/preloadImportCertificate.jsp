<% String title = "kmList: preloadImportCertificate"; String action = "/console/shared/km/kmList"; String submit = "saveImportCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The issued certificate (or its PKCS#7 chain) of the pending request serviceCertId of key keyAlias; a file chosen
     is read as a new file (newFile true); after a purpose or trust warning with none chosen, the file saveImportCertificate
     kept in the session is taken (newFile false). --%>
<form action="<%= request.getContextPath() + action %>_<%= submit %>.action" method="post" enctype="multipart/form-data">
<input type="hidden" name="method" value="<%= submit %>"/>
<input type="hidden" name="ascInfo" value="<s:property value="#session.asc_info"/>"/>
<input type="hidden" name="newFile" value="false"/>
<s:hidden name="serviceCertId"/>
<s:hidden name="keyAlias"/>
<table>
<tr><td>certificateFile</td><td><s:file name="certificateFile" onchange="this.form.newFile.value = 'true'"/></td></tr>
</table>
<input type="submit" value="<%= submit %>"/>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
