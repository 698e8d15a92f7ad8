<% String title = "manageSM: loadServerConf"; String action = "/console/shared/sm/manageSM"; String submit = "editServer"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/sm/manageSM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
