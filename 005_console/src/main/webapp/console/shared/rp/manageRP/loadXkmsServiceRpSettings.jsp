<% String title = "manageRP: loadXkmsServiceRpSettings"; String action = "/console/shared/rp/manageRP"; String submit = "loadXkmsServiceRpSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
