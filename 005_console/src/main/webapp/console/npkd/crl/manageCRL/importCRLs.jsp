<% String title = "manageCRL: importCRLs"; String action = "/console/npkd/crl/manageCRL"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
