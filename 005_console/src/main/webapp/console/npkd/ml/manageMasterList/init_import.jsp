<% String title = "manageMasterList: init_import"; String action = "/console/npkd/ml/manageMasterList"; String submit = "importMasterList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
