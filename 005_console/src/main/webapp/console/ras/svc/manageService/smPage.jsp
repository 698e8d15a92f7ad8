<% String title = "manageService: smPage"; String action = "/console/ras/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ras/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
