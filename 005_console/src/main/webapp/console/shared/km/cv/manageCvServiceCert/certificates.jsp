<% String title = "manageCvServiceCert: certificates"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "certificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
