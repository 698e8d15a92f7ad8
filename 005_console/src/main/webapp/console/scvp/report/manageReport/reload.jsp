<% String title = "manageReport: reload"; String action = "/console/scvp/report/manageReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
