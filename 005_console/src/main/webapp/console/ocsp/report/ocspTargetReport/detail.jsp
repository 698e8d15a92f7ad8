<% String title = "ocspTargetReport: detail"; String action = "/console/ocsp/report/ocspTargetReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/ocsp/report/ocspTargetReport.jspf" %>
<% String rows = "ocsp_Target"; String[] cols = {"TargetCA", "TotalSuccessful", "TotalGood", "TotalRevoked", "TotalUnknown"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
