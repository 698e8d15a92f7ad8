<% String title = "manageCert: ds_certificate"; String action = "/console/npkd/mc/manageCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_ds"; String[] cols = {"id", "subjectDN", "issuerDN", "validFrom", "validTo", "country", "source", "status"}; String[] links = {"viewDsCertificateDetails:id=id", "viewDSCertificate:id=id", "deleteDsCertificates:selCertIds=id"}; String paging = "searchDS"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/mc/manageCert.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
