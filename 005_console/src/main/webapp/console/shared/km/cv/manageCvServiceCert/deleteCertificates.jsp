<% String title = "manageCvServiceCert: deleteCertificates"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "deleteCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
