<% String title = "manageRAProfile: search"; String action = "/console/ra/rap/manageRAProfile"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/rap/manageRAProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
