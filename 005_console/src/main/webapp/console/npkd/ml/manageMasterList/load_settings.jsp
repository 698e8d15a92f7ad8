<% String title = "manageMasterList: load_settings"; String action = "/console/npkd/ml/manageMasterList"; String submit = "updateSigningSettings"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
