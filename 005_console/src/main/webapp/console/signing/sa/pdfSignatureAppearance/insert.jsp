<% String title = "pdfSignatureAppearance: insert"; String action = "/console/signing/sa/pdfSignatureAppearance"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sa/pdfSignatureAppearanceInsert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
