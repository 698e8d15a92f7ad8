<% String title = "manageArchivingProfile: load"; String action = "/console/ltan/ap/manageArchivingProfile"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
