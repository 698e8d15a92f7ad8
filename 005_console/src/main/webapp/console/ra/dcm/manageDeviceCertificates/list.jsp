<% String title = "manageDeviceCertificates: list"; String action = "/console/ra/dcm/manageDeviceCertificates"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "raDevicesList"; String[] cols = {"id", "name", "status", "adminName", "email", "profileId.name"}; String[] links = {"load:idHidden=id", "listPending:idHidden=id", "listDeclined:idHidden=id", "listCertificate:idHidden=id", "delete:idHidden=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/dcm/manageDeviceCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
