<% String title = "kmList: preloadDD"; String action = "/console/shared/km/kmList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/defaultDN.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
