<% String title = "manageSM: load"; String action = "/console/shared/sm/manageSM"; String submit = "load"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_server"; String[] cols = {"serverName", "intanceId", "status", "startedAt"}; String[] links = {"loadServerConfiguration:serverName=serverName", "deleteServer:selectedServer=serverName&deleteInstance=intanceId"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/sm/manageSM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
