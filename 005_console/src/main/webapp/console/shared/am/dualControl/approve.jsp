<% String title = "dualControl: approve"; String action = "/console/shared/am/dualControl"; String submit = "approve"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
