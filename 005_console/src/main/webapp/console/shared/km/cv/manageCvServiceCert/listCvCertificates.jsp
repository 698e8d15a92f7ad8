<% String title = "manageCvServiceCert: listCvCertificates"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "listCvCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionCvServiceCertList"; String[] cols = {"id", "holderReference", "caReference", "type", "status", "validFrom", "validTo"}; String[] links = {"viewCvCertificate:id=id", "deleteCertificateMessage:id=id"}; String paging = "listCvCertificates"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/manageCvServiceCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
