<% String title = "manageXkmsProfiles: initUpdateDNattributes"; String action = "/console/xkms/xp/manageXkmsProfiles"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
