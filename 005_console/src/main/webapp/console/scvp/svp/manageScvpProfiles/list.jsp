<% String title = "manageScvpProfiles: list"; String action = "/console/scvp/svp/manageScvpProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/svp/manageScvpProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
