<% String title = "manageService: smPage"; String action = "/console/ltan/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ltan/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
