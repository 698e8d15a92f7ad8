<% String title = "manageRAProfile: list"; String action = "/console/ra/rap/manageRAProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/rap/manageRAProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
