<% String title = "kmList: certificates"; String action = "/console/shared/km/kmList"; String submit = "certificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
