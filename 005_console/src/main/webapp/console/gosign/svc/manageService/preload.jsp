<% String title = "manageService: preload"; String action = "/console/gosign/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
