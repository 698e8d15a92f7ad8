<% String title = "manageService: stopWebService"; String action = "/console/ra/svc/manageService"; String submit = "stopWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
