<% String title = "cATargetXkmsReport: exportReport"; String action = "/console/xkms/report/cATargetXkmsReport"; String submit = "preload"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/report/cATargetXkmsReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
