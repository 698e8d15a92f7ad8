<% String title = "manageScvpProfiles: search"; String action = "/console/scvp/svp/manageScvpProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/svp/manageScvpProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
