<% String title = "dualControl: listAM"; String action = "/console/shared/am/dualControl"; String submit = "listAM"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
