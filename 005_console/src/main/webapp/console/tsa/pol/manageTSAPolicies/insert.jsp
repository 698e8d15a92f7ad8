<% String title = "manageTSAPolicies: insert"; String action = "/console/tsa/pol/manageTSAPolicies"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/pol/manageTSAPolicies.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
