<% String title = "cATargetVerificationReport: detailView"; String action = "/console/verification/report/cATargetVerificationReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/report/cATargetVerificationReport.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
