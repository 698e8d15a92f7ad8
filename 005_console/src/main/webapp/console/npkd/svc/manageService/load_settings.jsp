<% String title = "manageService: load_settings"; String action = "/console/npkd/svc/manageService"; String submit = "updateSigningSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
