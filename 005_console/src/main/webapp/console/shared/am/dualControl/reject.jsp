<% String title = "dualControl: reject"; String action = "/console/shared/am/dualControl"; String submit = "reject"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
