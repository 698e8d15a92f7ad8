<% String title = "manageSpocProfiles: initSearch"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/sp/manageSpocProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
