<% String title = "manageOcspAccessControl: preload"; String action = "/console/ocsp/ac/manageOcspAccessControl"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
