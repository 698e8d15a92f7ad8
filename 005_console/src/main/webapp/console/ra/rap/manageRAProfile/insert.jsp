<% String title = "manageRAProfile: insert"; String action = "/console/ra/rap/manageRAProfile"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/rap/manageRAProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
