<% String title = "authenticationProfile: load"; String action = "/console/shared/gs/uap/authenticationProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/uap/authenticationProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
