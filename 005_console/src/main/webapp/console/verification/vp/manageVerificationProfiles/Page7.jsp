<% String title = "manageVerificationProfiles: Page7"; String action = "/console/verification/vp/manageVerificationProfiles"; String submit = "load".equals(org.apache.struts2.ServletActionContext.getValueStack(request).findString("chkMode")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/verification/vp/manageVerificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
