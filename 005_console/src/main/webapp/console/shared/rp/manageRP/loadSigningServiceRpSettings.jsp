<% String title = "manageRP: loadSigningServiceRpSettings"; String action = "/console/shared/rp/manageRP"; String submit = "loadSigningServiceRpSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
