<% String title = "manageHighAvailability: moveToLoadHA"; String action = "/console/shared/gs/ha/manageHighAvailability"; String submit = "updateHA"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ha/manageHighAvailability.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
