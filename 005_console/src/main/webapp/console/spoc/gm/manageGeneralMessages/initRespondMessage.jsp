<% String title = "manageGeneralMessages: initRespondMessage"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "initRespondMessage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/gm/manageGeneralMessages.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
