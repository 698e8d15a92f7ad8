<% String title = "manageSamProfile: search"; String action = "/console/sam/sp/manageSamProfile"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/sp/manageSamProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
