<% String title = "manageService: smPage"; String action = "/console/hmac/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
