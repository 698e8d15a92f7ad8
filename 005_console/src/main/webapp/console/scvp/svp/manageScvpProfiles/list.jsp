<% String title = "manageScvpProfiles: list"; String action = "/console/scvp/svp/manageScvpProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listScvpProfileData"; String[] cols = {"verificationProfileID", "verificationProfileName", "status", "description"}; String[] links = {"load:selectedProfileId=verificationProfileID", "delete:selectedProfileId=verificationProfileID"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/svp/manageScvpProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
