<% String title = "manageRAProfile: Page1"; String action = "/console/ra/rap/manageRAProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/rap/manageRAProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
