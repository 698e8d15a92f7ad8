<% String title = "manageMasterList: initImportMasterList"; String action = "/console/npkd/ml/manageMasterList"; String submit = "initImportMasterList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="_view.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
