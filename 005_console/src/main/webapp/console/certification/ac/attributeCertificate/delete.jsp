<% String title = "attributeCertificate: delete"; String action = "/console/certification/ac/attributeCertificate"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
