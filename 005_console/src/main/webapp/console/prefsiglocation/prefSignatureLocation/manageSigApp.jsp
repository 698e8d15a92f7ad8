<% String title = "prefSignatureLocation: manageSigApp"; String action = "/console/prefsiglocation/prefSignatureLocation"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
