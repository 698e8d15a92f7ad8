<% String title = "manageSamProfile: Page1"; String action = "/console/sam/sp/manageSamProfile"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/sp/manageSamProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
