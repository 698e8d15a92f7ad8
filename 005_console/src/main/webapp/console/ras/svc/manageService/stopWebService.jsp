<% String title = "manageService: stopWebService"; String action = "/console/ras/svc/manageService"; String submit = "stopWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ras/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
