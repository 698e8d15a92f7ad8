<% String title = "manageCertificateGroup: list"; String action = "/console/shared/km/manageCertificateGroup"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCertificateGroup.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
