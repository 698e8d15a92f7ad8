<% String title = "manageSamProfile: moveToList"; String action = "/console/sam/sp/manageSamProfile"; String submit = "moveToList"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/sam/sp/manageSamProfile.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
