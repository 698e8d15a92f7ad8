<% String title = "tSAProfileReport: preload"; String action = "/console/tsa/report/tSAProfileReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
