<% String title = "prefSignatureLocation: signing"; String action = "/console/prefsiglocation/prefSignatureLocation"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
