<% String title = "kmList: listCertificates"; String action = "/console/shared/km/kmList"; String submit = "listCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
