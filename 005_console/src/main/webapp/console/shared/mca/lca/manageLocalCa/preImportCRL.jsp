<% String title = "manageLocalCa: preImportCRL"; String action = "/console/shared/mca/lca/manageLocalCa"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/lca/importCRL.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
