<% String title = "kmList: movetoSearchCertificatePage"; String action = "/console/shared/km/kmList"; String submit = "movetoSearchCertificatePage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
