<% String title = "realTimeRevocation: preload"; String action = "/console/shared/gs/rtr/realTimeRevocation"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/rtr/realTimeRevocation.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
