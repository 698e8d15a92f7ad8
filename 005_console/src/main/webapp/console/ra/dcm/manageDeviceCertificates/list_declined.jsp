<% String title = "manageDeviceCertificates: list_declined"; String action = "/console/ra/dcm/manageDeviceCertificates"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "RA_DECLINED_REQUESTS_LIST"; String[] cols = {"id", "status", "subjectName", "requestTime", "reason"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/dcm/manageDeviceCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
