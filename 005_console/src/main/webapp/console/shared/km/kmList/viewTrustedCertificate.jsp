<% String title = "kmList: viewTrustedCertificate"; String action = "/console/shared/km/kmList"; String submit = "viewTrustedCertificate"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String viewed = "certInfo"; %>
<%@ include file="/WEB-INF/jspf/viewer.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
