<% String title = "manageXkmsProfiles: initInsertDNattributes"; String action = "/console/xkms/xp/manageXkmsProfiles"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
