<% String title = "manageService: movetoservicesettings"; String action = "/console/crlmanager/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
