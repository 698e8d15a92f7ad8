<% String title = "archivedData: list"; String action = "/console/ltan/ad/archivedData"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "logsList"; String[] cols = {"archiveId", "dataType", "archiveProfileId", "originatorId", "status", "archiveCreationTime", "evidenceCreationTime"}; String[] links = {"viewMetadataDetails:selectedArchiveId=archiveId"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/ad/archivedData.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
