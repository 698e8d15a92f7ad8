<% String title = "kmList: cancel"; String action = "/console/shared/km/kmList"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
