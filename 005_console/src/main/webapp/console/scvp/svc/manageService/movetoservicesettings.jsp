<% String title = "manageService: movetoservicesettings"; String action = "/console/scvp/svc/manageService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/svc/manageService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
