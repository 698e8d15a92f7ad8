<% String title = "authenticationProfile: list"; String action = "/console/shared/gs/uap/authenticationProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "authenticationProfilesList"; String[] cols = {"profileId", "profileName", "status", "userAuthMethod"}; String[] links = {"load:authenticationProfileIDHidden=profileId", "delete:profileId=profileId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/uap/authenticationProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
