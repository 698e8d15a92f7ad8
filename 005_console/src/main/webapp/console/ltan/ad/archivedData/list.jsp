<% String title = "archivedData: list"; String action = "/console/ltan/ad/archivedData"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/ad/archivedData.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
