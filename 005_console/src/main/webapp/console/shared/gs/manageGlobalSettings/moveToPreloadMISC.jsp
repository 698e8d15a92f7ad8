<% String title = "manageGlobalSettings: moveToPreloadMISC"; String action = "/console/shared/gs/manageGlobalSettings"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
