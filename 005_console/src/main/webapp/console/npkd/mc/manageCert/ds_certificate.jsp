<% String title = "manageCert: ds_certificate"; String action = "/console/npkd/mc/manageCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_ds"; String[] cols = {"dsId", "dsSubjectDN", "dsIssuerDN", "dsValidFrom", "dsValidTo", "dsCountry", "dsSource", "dsStatus"}; String[] links = {"viewDsCertificateDetails:alias=dsId", "viewDSCertificate:alias=dsId", "deleteDsCertificates:selCertIds=dsId"}; String paging = "searchDS"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
