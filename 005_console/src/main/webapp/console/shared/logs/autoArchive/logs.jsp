<% String title = "autoArchive: logs"; String action = "/console/shared/logs/autoArchive"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/logs/autoArchive.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
