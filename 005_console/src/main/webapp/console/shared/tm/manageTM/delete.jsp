<% String title = "manageTM: delete"; String action = "/console/shared/tm/manageTM"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_CAsList"; String[] cols = {"id", "subjectName", "trustType", "status", "enableOcsp", "createdAt"}; String[] links = {"load:rdRequestID=id", "viewCACertificate:rdRequestID=id", "viewTrustAnchorSummary:taID=id", "delete:rdRequestID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/tm/manageTM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
