<% String title = "dualControl: cancel"; String action = "/console/shared/am/dualControl"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
