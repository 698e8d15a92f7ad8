<% String title = "manageTimestamping: update"; String action = "/console/shared/gs/manageTimestamping"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/manageTimestamping.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
