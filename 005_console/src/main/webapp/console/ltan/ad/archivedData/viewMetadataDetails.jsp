<% String title = "archivedData: viewMetadataDetails"; String action = "/console/ltan/ad/archivedData"; String submit = "viewMetadataDetails"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
