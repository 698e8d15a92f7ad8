<% String title = "archivedData: viewMetadataDetails"; String action = "/console/ltan/ad/archivedData"; String submit = "viewMetadataDetails"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/ad/archivedData.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
