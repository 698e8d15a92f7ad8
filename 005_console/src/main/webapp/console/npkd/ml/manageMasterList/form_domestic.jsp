<% String title = "manageMasterList: form_domestic"; String action = "/console/npkd/ml/manageMasterList"; String submit = "INSERT".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("method")) ? "insert" : "update"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
