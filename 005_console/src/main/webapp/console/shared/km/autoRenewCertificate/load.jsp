<% String title = "autoRenewCertificate: load"; String action = "/console/shared/km/autoRenewCertificate"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/autoRenewCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
