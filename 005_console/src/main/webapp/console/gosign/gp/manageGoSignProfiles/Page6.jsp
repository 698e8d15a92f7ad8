<% String title = "manageGoSignProfiles: Page6"; String action = "/console/gosign/gp/manageGoSignProfiles"; String submit = "load".equals(org.apache.struts2.ServletActionContext.getValueStack(request).findString("chkMode")) ? "update" : "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/gosign/gp/manageGoSignProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
