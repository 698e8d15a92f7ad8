<% String title = "manageService: startWebService"; String action = "/console/ocspmonitor/svc/manageService"; String submit = "startWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
