<% String title = "pdfSignatureAppearance: update"; String action = "/console/signing/sa/pdfSignatureAppearance"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
