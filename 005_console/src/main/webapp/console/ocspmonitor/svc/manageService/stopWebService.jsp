<% String title = "manageService: stopWebService"; String action = "/console/ocspmonitor/svc/manageService"; String submit = "stopWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
