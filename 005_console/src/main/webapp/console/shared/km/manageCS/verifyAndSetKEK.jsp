<% String title = "manageCS: verifyAndSetKEK"; String action = "/console/shared/km/manageCS"; String submit = "verifyAndSetKEK"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
