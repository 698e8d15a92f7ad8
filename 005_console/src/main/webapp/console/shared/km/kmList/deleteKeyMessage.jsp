<% String title = "kmList: deleteKeyMessage"; String action = "/console/shared/km/kmList"; String submit = "deleteKeyMessage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
