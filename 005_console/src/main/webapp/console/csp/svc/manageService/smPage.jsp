<% String title = "manageService: smPage"; String action = "/console/csp/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
