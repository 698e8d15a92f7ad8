<% String title = "manageCertificateGroup: initInsert"; String action = "/console/shared/km/manageCertificateGroup"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCertificateGroup.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
