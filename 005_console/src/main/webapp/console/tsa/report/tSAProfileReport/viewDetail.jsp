<% String title = "tSAProfileReport: viewDetail"; String action = "/console/tsa/report/tSAProfileReport"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
