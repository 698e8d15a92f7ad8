<% String title = "manageCvProfiles: list"; String action = "/console/certification/cvp/manageCvProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "cvCertificationProfilesList"; String[] cols = {"id", "name", "description", "status"}; String[] links = {"initUpdate:requestId=id", "initDuplicate:requestId=id", "delete:requestId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvp/manageCvProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
