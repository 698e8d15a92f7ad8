<% String title = "manage_HQ: insert"; String action = "/console/verification/sq/manage_HQ"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionList"; String[] cols = {"id", "algorithmName", "algorithmOid", "qualityRating"}; String[] links = {"delete:rdRequestID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/sq/manage_HQ.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
