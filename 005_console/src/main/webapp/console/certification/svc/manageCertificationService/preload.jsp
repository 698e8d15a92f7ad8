<% String title = "manageCertificationService: preload"; String action = "/console/certification/svc/manageCertificationService"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/svc/manageCertificationService.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
