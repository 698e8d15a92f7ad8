<% String title = "pdfSignatureAppearance: search"; String action = "/console/signing/sa/pdfSignatureAppearance"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "signatureAppearanceList"; String[] cols = {"id", "description", "lastUpdatedAt"}; String[] links = {"load:signatureAppearanceIDHidden=id", "initDuplicateAppearance:signatureAppearanceIDHidden=id", "preview:signatureAppearanceID=id", "delete:signatureAppearanceIDHidden=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sa/pdfSignatureAppearance.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
