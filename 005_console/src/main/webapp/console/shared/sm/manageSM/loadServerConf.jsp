<% String title = "manageSM: loadServerConf"; String action = "/console/shared/sm/manageSM"; String submit = "editServer"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "list_info"; String[] cols = {"serviceName", "status", "startUpTime"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/sm/manageSM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
