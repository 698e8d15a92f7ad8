<% String title = "manageRP: loadSpocServiceRpSettings"; String action = "/console/shared/rp/manageRP"; String submit = "loadSpocServiceRpSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
