<% String title = "manageNtpServers: preload"; String action = "/console/shared/gs/ntp/manageNtpServers"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/gs/ntp/manageNtpServers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
