<% String title = "dualControl: list"; String action = "/console/shared/am/dualControl"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/am/dualControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
