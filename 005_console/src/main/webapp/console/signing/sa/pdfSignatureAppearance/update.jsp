<% String title = "pdfSignatureAppearance: update"; String action = "/console/signing/sa/pdfSignatureAppearance"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sa/pdfSignatureAppearanceInsert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
