<% String title = "manageXkmsProfiles: Page1"; String action = "/console/xkms/xp/manageXkmsProfiles"; String submit = "update".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("mode")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/xkms/xp/manageXkmsProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
