<% String title = "manageService: restartWebService"; String action = "/console/xkms/svc/manageService"; String submit = "restartWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
