<% String title = "manageACProfiles: list"; String action = "/console/certification/ap/manageACProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "attributeProfilesList"; String[] cols = {"id", "name", "description", "status"}; String[] links = {"initUpdate:requestId=id", "delete:id=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/ap/manageACProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
