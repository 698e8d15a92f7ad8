<% String title = "manageLocalCa: viewIssuedCertList"; String action = "/console/shared/mca/lca/manageLocalCa"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/lca/manageLocalCa.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
