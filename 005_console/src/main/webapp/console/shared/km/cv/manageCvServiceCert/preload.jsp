<% String title = "manageCvServiceCert: preload"; String action = "/console/shared/km/cv/manageCvServiceCert"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
