<% String title = "manageCvCertificate: initSearch"; String action = "/console/certification/cvc/manageCvCertificate"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cvc/manageCvCertificate.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
