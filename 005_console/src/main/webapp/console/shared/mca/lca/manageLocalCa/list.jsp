<% String title = "manageLocalCa: list"; String action = "/console/shared/mca/lca/manageLocalCa"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_localCertificateAuthority"; String[] cols = {"id", "status", "isDefault", "crlNo", "serviceCertificate.validFrom", "serviceCertificate.validTo"}; String[] links = {"initUpdate:selectedCA=id", "viewCaCertificate:alias=id", "showIssuedCertificates:selectedCA=id", "viewCRL:selectedCA=id", "publishCrlNow:selectedCA=id", "delete:selectedCA=id"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_preloadAlert.action?method=preloadAlert">preloadAlert</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/mca/lca/manageLocalCa.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
