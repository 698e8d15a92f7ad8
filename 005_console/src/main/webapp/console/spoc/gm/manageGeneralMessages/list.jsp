<% String title = "manageGeneralMessages: list"; String action = "/console/spoc/gm/manageGeneralMessages"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "manageGeneralMessagesList"; String[] cols = {"id", "country", "messageId", "subject", "sentAt"}; String[] links = {"viewMessage:id=id", "delete:id=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/spoc/gm/manageGeneralMessages.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
