<% String title = "manageGeneralMessages: viewMessage"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "viewMessage"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
