<% String title = "manageSamProfile: list"; String action = "/console/sam/sp/manageSamProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "samProfilesList"; String[] cols = {"samProfileID", "samProfileName", "status", "description"}; String[] links = {"load:samProfileID=samProfileID", "delete:samProfileID=samProfileID"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/sp/manageSamProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
