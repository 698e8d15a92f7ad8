<% String title = "manageService: smPage"; String action = "/console/sam/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
