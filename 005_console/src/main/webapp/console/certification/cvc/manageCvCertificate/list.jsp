<% String title = "manageCvCertificate: list"; String action = "/console/certification/cvc/manageCvCertificate"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvc/manageCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
