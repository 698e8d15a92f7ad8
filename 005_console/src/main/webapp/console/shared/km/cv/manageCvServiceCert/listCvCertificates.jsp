<% String title = "manageCvServiceCert: listCvCertificates"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "listCvCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionCvServiceCertList"; String[] cols = {"id", "holderReference", "caReference", "type", "status", "validFrom", "validTo"}; String[] links = {"viewCertificate:id=id", "suspendReactivateStatus:serviceCertId=id", "deleteCertificateMessage:id=id&serviceCertId=id"}; String paging = "listCvCertificates"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_preloadCVCertificate.action?method=preloadCVCertificate">preloadCVCertificate</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/km/cv/manageCvServiceCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
