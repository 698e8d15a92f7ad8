<% String title = "manageHmacProfile: list"; String action = "/console/hmac/hp/manageHmacProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_hmacProfiles"; String[] cols = {"id", "name", "status", "description"}; String[] links = {"load:profileId=id", "delete:profileId=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/hp/manageHmacProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
