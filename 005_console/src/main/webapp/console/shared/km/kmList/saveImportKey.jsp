<% String title = "kmList: saveImportKey"; String action = "/console/shared/km/kmList"; String submit = "saveImportKey"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
