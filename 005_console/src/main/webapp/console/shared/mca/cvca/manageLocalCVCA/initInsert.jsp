<% String title = "manageLocalCVCA: initInsert"; String action = "/console/shared/mca/cvca/manageLocalCVCA"; String submit = "initUpdate".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("method")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/mca/cvca/manageLocalCVCA.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
