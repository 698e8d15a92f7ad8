<% String title = "kmList: initRekeyCertificate"; String action = "/console/shared/km/kmList"; String submit = "initRekeyCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
