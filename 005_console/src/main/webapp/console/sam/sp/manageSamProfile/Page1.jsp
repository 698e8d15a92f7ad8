<% String title = "manageSamProfile: Page1"; String action = "/console/sam/sp/manageSamProfile"; String submit = "update".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("method")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/sp/manageSamProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
