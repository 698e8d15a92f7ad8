<% String title = "manageArchivingProfile: list"; String action = "/console/ltan/ap/manageArchivingProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "archivingProfilesList"; String[] cols = {"id", "name", "status", "description"}; String[] links = {"load:archivingProfileIDHidden=id", "delete:profileId=id&archivingProfileIDHidden=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/ap/manageArchivingProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
