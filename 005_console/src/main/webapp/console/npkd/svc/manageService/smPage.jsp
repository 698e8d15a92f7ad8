<% String title = "manageService: smPage"; String action = "/console/npkd/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
