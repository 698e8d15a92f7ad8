<% String title = "manageRasProfiles: list"; String action = "/console/ras/rp/manageRasProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "rasProfilesList"; String[] cols = {"rasProfileID", "rasProfileName", "status", "description"}; String[] links = {"load:rasProfileID=rasProfileID", "delete:rasProfileID=rasProfileID"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ras/rp/manageRasProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
