<% String title = "pdfSignatureAppearance: insert_gosign"; String action = "/console/signing/sa/pdfSignatureAppearance"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sa/pdfSignatureAppearance.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
