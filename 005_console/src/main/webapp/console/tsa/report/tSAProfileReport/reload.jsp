<% String title = "tSAProfileReport: reload"; String action = "/console/tsa/report/tSAProfileReport"; String submit = "reload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
