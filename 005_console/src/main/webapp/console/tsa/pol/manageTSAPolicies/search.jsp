<% String title = "manageTSAPolicies: search"; String action = "/console/tsa/pol/manageTSAPolicies"; String submit = "search"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/pol/manageTSAPolicies.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
