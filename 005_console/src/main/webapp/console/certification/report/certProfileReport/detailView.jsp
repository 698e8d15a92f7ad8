<% String title = "certProfileReport: detailView"; String action = "/console/certification/report/certProfileReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/report/certProfileReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
