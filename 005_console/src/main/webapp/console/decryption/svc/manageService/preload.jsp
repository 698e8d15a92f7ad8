<% String title = "manageService: preload"; String action = "/console/decryption/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/decryption/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
