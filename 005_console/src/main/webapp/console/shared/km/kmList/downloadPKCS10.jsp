<% String title = "kmList: downloadPKCS10"; String action = "/console/shared/km/kmList"; String submit = "exportPKCS10"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<pre><s:property value="pkcs10"/></pre>
<form action="<%= request.getContextPath() + action %>_<%= submit %>.action" method="post">
<input type="hidden" name="method" value="<%= submit %>"/>
<s:hidden name="pkcs10"/>
<s:hidden name="certificateAlias"/>
<input type="submit" value="<%= submit %>"/>
</form>
<p><a href="<%= request.getContextPath() + action %>_listCertificates.action?method=listCertificates">listCertificates</a></p>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
