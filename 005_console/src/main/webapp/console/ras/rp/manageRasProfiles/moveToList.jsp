<% String title = "manageRasProfiles: moveToList"; String action = "/console/ras/rp/manageRasProfiles"; String submit = "moveToList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ras/rp/manageRasProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
