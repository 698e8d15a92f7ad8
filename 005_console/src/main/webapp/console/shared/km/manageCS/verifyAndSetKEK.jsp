<% String title = "manageCS: verifyAndSetKEK"; String action = "/console/shared/km/manageCS"; String submit = "verifyAndSetKEK"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
