<% String title = "prefSignatureLocation: signing"; String action = "/console/prefsiglocation/prefSignatureLocation"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "prefSigLocList"; String[] cols = {"id", "createdAt", "lastUpdatedAt"}; String[] links = {"loadXMLPreferences:mode='UPDATE&id=id", "loadXMLPreferences:mode='DUPLICATE&dupPrefId=id&id=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
