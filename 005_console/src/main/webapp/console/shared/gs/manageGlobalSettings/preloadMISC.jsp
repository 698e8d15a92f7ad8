<% String title = "manageGlobalSettings: preloadMISC"; String action = "/console/shared/gs/manageGlobalSettings"; String submit = "updateMISC"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageGlobalSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
