<% String title = "manageLocalCa: updateAlert"; String action = "/console/shared/mca/lca/manageLocalCa"; String submit = "updateAlert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/lca/manageLocalCa.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
