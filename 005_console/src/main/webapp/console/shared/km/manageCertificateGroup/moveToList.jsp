<% String title = "manageCertificateGroup: moveToList"; String action = "/console/shared/km/manageCertificateGroup"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_certificateGroup"; String[] cols = {"name", "description", "certificatePurpose"}; String[] links = {"initUpdate:selectedGroup=name", "delete:selectedGroup=name", "viewGroup:grpId=name"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCertificateGroup.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
