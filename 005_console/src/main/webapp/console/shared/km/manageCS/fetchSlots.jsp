<% String title = "manageCS: fetchSlots"; String action = "/console/shared/km/manageCS"; String submit = java.util.Arrays.asList("load", "update").contains(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("methodBefore")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/manageCS.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
