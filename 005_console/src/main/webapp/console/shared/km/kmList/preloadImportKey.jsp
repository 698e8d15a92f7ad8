<% String title = "kmList: preloadImportKey"; String action = "/console/shared/km/kmList"; String submit = "saveImportKey"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- A key and its certificate chain from a PKCS#12 file, stored under keyAlias and certificateAlias with one of the
     purposes preloadImportKey put in the session (certTemplateList). --%>
<form action="<%= request.getContextPath() + action %>_<%= submit %>.action" method="post" enctype="multipart/form-data">
<input type="hidden" name="method" value="<%= submit %>"/>
<input type="hidden" name="ascInfo" value="<s:property value="#session.asc_info"/>"/>
<table>
<tr><td>keyAlias</td><td><s:textfield name="keyAlias"/></td></tr>
<tr><td>certificateAlias</td><td><s:textfield name="certificateAlias"/></td></tr>
<tr><td>purpose</td><td><s:textfield name="purpose"/> <s:property value="#session.certTemplateList"/></td></tr>
<tr><td>description</td><td><s:textfield name="description"/></td></tr>
<tr><td>privateKeyFile</td><td><s:file name="privateKeyFile"/></td></tr>
<tr><td>password</td><td><s:password name="password"/></td></tr>
<tr><td>allowExportablePrivateKey</td><td><s:checkbox name="allowExportablePrivateKey"/></td></tr>
</table>
<input type="submit" value="<%= submit %>"/>
</form>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
