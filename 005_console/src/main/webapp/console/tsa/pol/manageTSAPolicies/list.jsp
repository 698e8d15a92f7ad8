<% String title = "manageTSAPolicies: list"; String action = "/console/tsa/pol/manageTSAPolicies"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/pol/manageTSAPolicies.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
