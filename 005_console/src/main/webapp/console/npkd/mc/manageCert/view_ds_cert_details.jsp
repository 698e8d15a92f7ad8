<% String title = "manageCert: view_ds_cert_details"; String action = "/console/npkd/mc/manageCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The DS certificate's details as viewDsCertificateDetails fills them (the ds* values and where it was published). --%>
<table border="1">
<tr><td>dsId</td><td><s:property value="dsId"/></td></tr>
<tr><td>dsSubjectDN</td><td><s:property value="dsSubjectDN"/></td></tr>
<tr><td>dsIssuerDN</td><td><s:property value="dsIssuerDN"/></td></tr>
<tr><td>dsValidFrom</td><td><s:property value="dsValidFrom"/></td></tr>
<tr><td>dsValidTo</td><td><s:property value="dsValidTo"/></td></tr>
<tr><td>dsCountry</td><td><s:property value="dsCountry"/></td></tr>
<tr><td>dsSource</td><td><s:property value="dsSource"/></td></tr>
<tr><td>dsStatus</td><td><s:property value="dsStatus"/></td></tr>
<tr><td>dsIcaoConformant</td><td><s:property value="dsIcaoConformant"/></td></tr>
<tr><td>dsIcaoPkdVersion</td><td><s:property value="dsIcaoPkdVersion"/></td></tr>
<tr><td>dsImportedAt</td><td><s:property value="dsImportedAt"/></td></tr>
<tr><td>dsImportedBy</td><td><s:property value="dsImportedBy"/></td></tr>
<tr><td>publishedTo</td><td><s:property value="publishedTo"/></td></tr>
<tr><td>publishedAt</td><td><s:property value="publishedAt"/></td></tr>
<tr><td>publishedBy</td><td><s:property value="publishedBy"/></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
