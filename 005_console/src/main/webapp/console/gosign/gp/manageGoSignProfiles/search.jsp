<% String title = "manageGoSignProfiles: search"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
