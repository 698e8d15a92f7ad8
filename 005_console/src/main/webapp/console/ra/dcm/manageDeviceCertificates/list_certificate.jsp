<% String title = "manageDeviceCertificates: list_certificate"; String action = "/console/ra/dcm/manageDeviceCertificates"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "RA_DEVICE_ISSUED_CERT_LIST"; String[] cols = {"id", "status", "serialNo", "subjectName", "issuerSubjectName", "createdAt"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/dcm/manageDeviceCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
