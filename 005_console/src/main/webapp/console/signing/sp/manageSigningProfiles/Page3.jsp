<% String title = "manageSigningProfiles: Page3"; String action = "/console/signing/sp/manageSigningProfiles"; String submit = "update".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("mode")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/signing/sp/manageSigningProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
