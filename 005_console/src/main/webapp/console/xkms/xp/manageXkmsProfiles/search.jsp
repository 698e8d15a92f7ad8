<% String title = "manageXkmsProfiles: search"; String action = "/console/xkms/xp/manageXkmsProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/xp/manageXkmsProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
