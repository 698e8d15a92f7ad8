<% String title = "manageSigningProfiles: list"; String action = "/console/signing/sp/manageSigningProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "signingProfilesList"; String[] cols = {"id", "name", "type", "status", "lastUpdatedAt"}; String[] links = {"load:signingProfileIDHidden=id", "duplicate:signingProfileIDHidden=id", "delete:signingProfileIDHidden=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sp/manageSigningProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
