<% String title = "manageGoSignProfiles: list"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "goSignProfilesList"; String[] cols = {"id", "name", "type", "status", "description"}; String[] links = {"load:goSignProfileIDHidden=id", "initDuplicateProfile:goSignProfileIDHidden=id", "delete:goSignProfileIDHidden=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/gp/manageGoSignProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
