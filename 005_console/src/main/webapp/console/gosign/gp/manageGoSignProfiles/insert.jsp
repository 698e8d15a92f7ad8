<% String title = "manageGoSignProfiles: insert"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
