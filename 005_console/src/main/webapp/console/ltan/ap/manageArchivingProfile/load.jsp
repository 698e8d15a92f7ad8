<% String title = "manageArchivingProfile: load"; String action = "/console/ltan/ap/manageArchivingProfile"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/ap/manageArchivingProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
