<% String title = "manageAdvancedSettings: list"; String action = "/console/shared/gs/as/manageAdvancedSettings"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/as/manageAdvancedSettings.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
