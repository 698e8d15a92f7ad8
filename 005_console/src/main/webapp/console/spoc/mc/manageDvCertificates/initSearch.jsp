<% String title = "manageDvCertificates: initSearch"; String action = "/console/spoc/mc/manageDvCertificates"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/mc/manageDvCertificates.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
