<% String title = "prefSignatureLocation: gosign"; String action = "/console/prefsiglocation/prefSignatureLocation"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "prefSigLocList"; String[] cols = {"id", "createdAt", "lastUpdatedAt"}; String[] links = {"loadXMLPreferences:mode='UPDATE&id=id", "loadXMLPreferences:mode='DUPLICATE&dupPrefId=id", "delete:preferenceId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<form action="<%= request.getContextPath() + action %>_loadXMLPreferences.action" method="get"><input type="hidden" name="method" value="loadXMLPreferences"/><input type="hidden" name="mode" value="INSERT"/>id <input type="text" name="id"/> <input type="submit" value="create"/></form>
<%@ include file="/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
