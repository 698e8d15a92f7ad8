<% String title = "manageService: startWebService"; String action = "/console/decryption/svc/manageService"; String submit = "startWebService"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
