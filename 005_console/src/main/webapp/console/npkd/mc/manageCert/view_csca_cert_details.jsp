<% String title = "manageCert: view_csca_cert_details"; String action = "/console/npkd/mc/manageCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- The CSCA certificate's details as viewCscaCertificateDetails fills them. --%>
<table border="1">
<tr><td>id</td><td><s:property value="id"/></td></tr>
<tr><td>subjectDN</td><td><s:property value="subjectDN"/></td></tr>
<tr><td>issuerDN</td><td><s:property value="issuerDN"/></td></tr>
<tr><td>validFrom</td><td><s:property value="validFrom"/></td></tr>
<tr><td>validTo</td><td><s:property value="validTo"/></td></tr>
<tr><td>country</td><td><s:property value="country"/></td></tr>
<tr><td>source</td><td><s:property value="source"/></td></tr>
<tr><td>status</td><td><s:property value="status"/></td></tr>
<tr><td>dsIcaoConformant</td><td><s:property value="dsIcaoConformant"/></td></tr>
<tr><td>dsIcaoPkdVersion</td><td><s:property value="dsIcaoPkdVersion"/></td></tr>
<tr><td>isLinkCertificate</td><td><s:property value="isLinkCertificate"/></td></tr>
<tr><td>importedAt</td><td><s:property value="importedAt"/></td></tr>
<tr><td>importedBy</td><td><s:property value="importedBy"/></td></tr>
<tr><td>publishedTo</td><td><s:property value="publishedTo"/></td></tr>
<tr><td>publishedBy</td><td><s:property value="publishedBy"/></td></tr>
</table>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
