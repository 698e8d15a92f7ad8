<% String title = "manageScvpProfiles: Page4"; String action = "/console/scvp/svp/manageScvpProfiles"; String submit = "update".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("mode")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/scvp/svp/manageScvpProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
