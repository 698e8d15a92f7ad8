<% String title = "dualControl: listAM"; String action = "/console/shared/am/dualControl"; String submit = "listAM"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/am/dualControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
