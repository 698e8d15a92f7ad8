<% String title = "manageArchivingProfile: insert"; String action = "/console/ltan/ap/manageArchivingProfile"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
