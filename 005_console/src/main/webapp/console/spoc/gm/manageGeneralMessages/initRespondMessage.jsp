<% String title = "manageGeneralMessages: initRespondMessage"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "initRespondMessage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
