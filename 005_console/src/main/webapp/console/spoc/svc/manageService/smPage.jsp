<% String title = "manageService: smPage"; String action = "/console/spoc/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
