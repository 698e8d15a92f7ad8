<% String title = "manageSpocProfiles: initSearch"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
