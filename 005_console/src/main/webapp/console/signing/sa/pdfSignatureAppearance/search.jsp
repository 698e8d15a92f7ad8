<% String title = "pdfSignatureAppearance: search"; String action = "/console/signing/sa/pdfSignatureAppearance"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sa/pdfSignatureAppearance.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
