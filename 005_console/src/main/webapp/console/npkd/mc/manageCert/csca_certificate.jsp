<% String title = "manageCert: csca_certificate"; String action = "/console/npkd/mc/manageCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_csca"; String[] cols = {"id", "subjectDN", "issuerDN", "validFrom", "validTo", "country", "source", "status"}; String[] links = {"viewCscaCertificateDetails:alias=id", "viewCertificate:alias=id", "makeTrustAnchor:selCertIds=id", "deleteCscaCertificates:selCertIds=id"}; String paging = "search"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
