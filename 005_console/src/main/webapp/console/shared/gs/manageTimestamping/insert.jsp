<% String title = "manageTimestamping: insert"; String action = "/console/shared/gs/manageTimestamping"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageTimestamping.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
