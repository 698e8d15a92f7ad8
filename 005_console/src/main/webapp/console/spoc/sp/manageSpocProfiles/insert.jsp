<% String title = "manageSpocProfiles: insert"; String action = "/console/spoc/sp/manageSpocProfiles"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
