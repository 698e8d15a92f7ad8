<% String title = "manageXkmsProfiles: list"; String action = "/console/xkms/xp/manageXkmsProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "listXkmsProfileData"; String[] cols = {"xkmsProfileId", "xkmsProfileName", "status", "description"}; String[] links = {"load:selectedProfileId=xkmsProfileId", "delete:selectedProfileId=xkmsProfileId&xkmsProfileId=xkmsProfileId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/xp/manageXkmsProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
