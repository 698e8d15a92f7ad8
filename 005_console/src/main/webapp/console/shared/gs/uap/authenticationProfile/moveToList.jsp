<% String title = "authenticationProfile: moveToList"; String action = "/console/shared/gs/uap/authenticationProfile"; String submit = "moveToList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "authenticationProfilesList"; String[] cols = {"id", "name", "status", "authenticationType"}; String[] links = {"load:authenticationProfileIDHidden=id", "delete:profileId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/uap/authenticationProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
