<% String title = "manageService: startWebService"; String action = "/console/npkd/svc/manageService"; String submit = "startWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
