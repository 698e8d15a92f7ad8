<% String title = "manageService: restartWebService"; String action = "/console/ocspmonitor/svc/manageService"; String submit = "restartWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
