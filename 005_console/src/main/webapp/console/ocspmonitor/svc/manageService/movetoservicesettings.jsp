<% String title = "manageService: movetoservicesettings"; String action = "/console/ocspmonitor/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocspmonitor/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
