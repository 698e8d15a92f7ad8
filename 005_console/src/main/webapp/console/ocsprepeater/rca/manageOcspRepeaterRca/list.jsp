<% String title = "manageOcspRepeaterRca: list"; String action = "/console/ocsprepeater/rca/manageOcspRepeaterRca"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "lst_rca"; String[] cols = {"id", "subjectName", "status"}; String[] links = {"load:rdRequestId=id", "viewCaCertificate:rdRequestId=id", "delete:rdRequestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsprepeater/rca/manageOcspRepeaterRca.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
