<% String title = "manageHmacProfile: insert"; String action = "/console/hmac/hp/manageHmacProfile"; String submit = "update".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("method")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/hmac/hp/manageHmacProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
