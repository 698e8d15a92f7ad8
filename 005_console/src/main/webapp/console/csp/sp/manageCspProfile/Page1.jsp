<% String title = "manageCspProfile: Page1"; String action = "/console/csp/sp/manageCspProfile"; String submit = "update".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("method")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/sp/manageCspProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
