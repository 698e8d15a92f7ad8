<% String title = "manageDeviceCertificates: update"; String action = "/console/ra/dcm/manageDeviceCertificates"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/dcm/manageDeviceCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
