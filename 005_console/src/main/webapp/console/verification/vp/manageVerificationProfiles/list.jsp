<% String title = "manageVerificationProfiles: list"; String action = "/console/verification/vp/manageVerificationProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listVerificationProfileData"; String[] cols = {"verificationProfileID", "verificationProfileName", "configurationId", "status"}; String[] links = {"load:selectedProfileId=verificationProfileID", "initDuplicateProfile:selectedProfileId=verificationProfileID", "delete:verificationProfileID=verificationProfileID&selectedProfileId=verificationProfileID"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/vp/manageVerificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
