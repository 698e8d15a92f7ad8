<% String title = "manageOCSPRCA: list"; String action = "/console/ocsp/rca/manageOCSPRCA"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "lst_rca"; String[] cols = {"id", "subjectName", "status", "enableOcsp"}; String[] links = {"load:rdRequestId=id", "viewCACertificate:rdRequestId=id", "delete:rdRequestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/rca/manageOCSPRCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
