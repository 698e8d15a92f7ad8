<% String title = "kmList: preloadPKCS10"; String action = "/console/shared/km/kmList"; String submit = "preloadPKCS10"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
