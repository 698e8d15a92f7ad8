<% String title = "manageDecryptionProfiles: moveToList"; String action = "/console/decryption/dp/manageDecryptionProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/dp/manageDecryptionProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
