<% String title = "manageSystemUsers: list"; String action = "/console/shared/ac/manageSystemUsers"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "systemUsersList"; String[] cols = {"id", "firstName", "lastName", "emailAddress", "status", "role.id"}; String[] links = {"initUpdate:requestId=id", "delete:operatorID=id", "viewCertificate:alias=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/ac/manageSystemUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
