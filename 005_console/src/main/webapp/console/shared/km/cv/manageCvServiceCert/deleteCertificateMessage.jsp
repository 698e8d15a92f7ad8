<% String title = "manageCvServiceCert: deleteCertificateMessage"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "deleteCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/manageCvServiceCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
