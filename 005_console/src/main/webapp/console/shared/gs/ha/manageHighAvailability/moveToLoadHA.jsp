<% String title = "manageHighAvailability: moveToLoadHA"; String action = "/console/shared/gs/ha/manageHighAvailability"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
