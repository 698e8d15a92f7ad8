<% String title = "manageService: preload"; String action = "/console/signing/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
