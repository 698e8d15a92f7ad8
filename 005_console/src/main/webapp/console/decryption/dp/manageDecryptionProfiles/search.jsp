<% String title = "manageDecryptionProfiles: search"; String action = "/console/decryption/dp/manageDecryptionProfiles"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/dp/manageDecryptionProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
