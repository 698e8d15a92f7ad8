<% String title = "manageService: smPage"; String action = "/console/tsa/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
