<% String title = "certUsageReport: viewDetail"; String action = "/console/certification/report/certUsageReport"; String submit = "viewDetail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
