<% String title = "manageService: stopWebService"; String action = "/console/spoc/svc/manageService"; String submit = "stopWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
