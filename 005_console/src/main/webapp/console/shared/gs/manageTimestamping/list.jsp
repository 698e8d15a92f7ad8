<% String title = "manageTimestamping: list"; String action = "/console/shared/gs/manageTimestamping"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "tsaList"; String[] cols = {"id", "address", "policyId", "setNonce", "requireCertificate", "responseTimeOut"}; String[] links = {"load:requestId=id", "delete:tsaID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageTimestamping.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
