<% String title = "manageGlobalSettings: preloadSC"; String action = "/console/shared/gs/manageGlobalSettings"; String submit = "updateSC"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageGlobalSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
