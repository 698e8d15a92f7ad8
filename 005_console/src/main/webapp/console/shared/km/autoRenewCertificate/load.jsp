<% String title = "autoRenewCertificate: load"; String action = "/console/shared/km/autoRenewCertificate"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
