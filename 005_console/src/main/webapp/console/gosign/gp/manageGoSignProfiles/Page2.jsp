<% String title = "manageGoSignProfiles: Page2"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
