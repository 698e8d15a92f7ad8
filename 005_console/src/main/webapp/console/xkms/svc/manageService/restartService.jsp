<% String title = "manageService: restartService"; String action = "/console/xkms/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
