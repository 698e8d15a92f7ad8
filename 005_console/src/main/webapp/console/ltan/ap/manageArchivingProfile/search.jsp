<% String title = "manageArchivingProfile: search"; String action = "/console/ltan/ap/manageArchivingProfile"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/ap/manageArchivingProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
