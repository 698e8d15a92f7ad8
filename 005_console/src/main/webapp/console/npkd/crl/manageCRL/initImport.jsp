<% String title = "manageCRL: initImport"; String action = "/console/npkd/crl/manageCRL"; String submit = "importCRL"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/crl/manageCRL.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
