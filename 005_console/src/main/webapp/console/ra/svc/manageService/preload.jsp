<% String title = "manageService: preload"; String action = "/console/ra/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ra/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
