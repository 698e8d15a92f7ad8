<% String title = "manageRole: list"; String action = "/console/shared/ac/manageRole"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listRoles"; String[] cols = {"id", "name", "description"}; String[] links = {"initUpdate:requestId=id", "delete:name=id"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/ac/manageRole.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
