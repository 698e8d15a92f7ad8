<% String title = "manage_KQ: delete"; String action = "/console/verification/sq/manage_KQ"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionList"; String[] cols = {"id", "algorithmName", "algorithmOid", "keyLength", "qualityRating"}; String[] links = {"delete:rdRequestID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/sq/manage_KQ.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
