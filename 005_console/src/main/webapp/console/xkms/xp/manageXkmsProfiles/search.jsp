<% String title = "manageXkmsProfiles: search"; String action = "/console/xkms/xp/manageXkmsProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
