<% String title = "usageReport: showDetail"; String action = "/console/ltan/report/usageReport"; String submit = "showDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
