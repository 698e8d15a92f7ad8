<% String title = "manageService: startWebService"; String action = "/console/ra/svc/manageService"; String submit = "startWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
