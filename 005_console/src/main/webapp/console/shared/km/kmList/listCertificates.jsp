<% String title = "kmList: listCertificates"; String action = "/console/shared/km/kmList"; String submit = "listCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
