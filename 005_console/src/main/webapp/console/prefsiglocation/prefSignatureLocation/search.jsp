<% String title = "prefSignatureLocation: search"; String action = "/console/prefsiglocation/prefSignatureLocation"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
