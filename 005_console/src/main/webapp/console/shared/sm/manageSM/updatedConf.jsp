<% String title = "manageSM: updatedConf"; String action = "/console/shared/sm/manageSM"; String submit = "cancelImportArchived"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
