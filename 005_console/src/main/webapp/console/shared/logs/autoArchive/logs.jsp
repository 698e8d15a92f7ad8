<% String title = "autoArchive: logs"; String action = "/console/shared/logs/autoArchive"; String submit = "archiveNow"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
