<% String title = "dualControl: view"; String action = "/console/shared/am/dualControl"; String submit = "view"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
