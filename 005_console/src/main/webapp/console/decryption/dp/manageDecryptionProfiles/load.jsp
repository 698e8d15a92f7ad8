<% String title = "manageDecryptionProfiles: load"; String action = "/console/decryption/dp/manageDecryptionProfiles"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/dp/manageDecryptionProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
