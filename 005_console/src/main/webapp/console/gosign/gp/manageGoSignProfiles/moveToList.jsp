<% String title = "manageGoSignProfiles: moveToList"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "moveToList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/gp/manageGoSignProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
