<% String title = "kmList: preloadPKCS10"; String action = "/console/shared/km/kmList"; String submit = "preloadPKCS10"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
