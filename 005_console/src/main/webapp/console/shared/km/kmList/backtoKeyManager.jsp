<% String title = "kmList: backtoKeyManager"; String action = "/console/shared/km/kmList"; String submit = "backtoKeyManager"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
