<% String title = "cATargetXkmsReport: detailView"; String action = "/console/xkms/report/cATargetXkmsReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/report/cATargetXkmsReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
