<% String title = "manageCvServiceCert: listNewCertificates"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/manageCvServiceCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
