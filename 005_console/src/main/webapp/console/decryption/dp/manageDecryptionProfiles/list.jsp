<% String title = "manageDecryptionProfiles: list"; String action = "/console/decryption/dp/manageDecryptionProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "decryptionProfilesList"; String[] cols = {"id", "name", "status", "encryptionType", "description"}; String[] links = {"load:archivingProfileIDHidden=id", "delete:profileId=id&archivingProfileIDHidden=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/dp/manageDecryptionProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
