<% String title = "manageMasterList: initUpdate"; String action = "/console/npkd/ml/manageMasterList"; String submit = "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
