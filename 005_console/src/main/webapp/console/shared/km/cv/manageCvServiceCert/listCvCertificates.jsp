<% String title = "manageCvServiceCert: listCvCertificates"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "listCvCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
