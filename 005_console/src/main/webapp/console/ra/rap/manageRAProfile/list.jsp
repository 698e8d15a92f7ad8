<% String title = "manageRAProfile: list"; String action = "/console/ra/rap/manageRAProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "raProfilesList"; String[] cols = {"raProfileID", "raProfileName", "profileCategoryName", "status", "description"}; String[] links = {"load:raProfileIDHidden=raProfileID", "initDuplicateRAProfile:raProfileID=raProfileID", "delete:raProfileID=raProfileID"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/rap/manageRAProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
