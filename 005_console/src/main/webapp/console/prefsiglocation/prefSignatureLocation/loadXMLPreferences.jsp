<% String title = "prefSignatureLocation: loadXMLPreferences"; String action = "/console/prefsiglocation/prefSignatureLocation"; String submit = "uploadPdfFile"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
