<% String title = "manageDeviceCertificates: search"; String action = "/console/ra/dcm/manageDeviceCertificates"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/dcm/manageDeviceCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
