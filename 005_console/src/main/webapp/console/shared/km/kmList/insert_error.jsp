<% String title = "kmList: insert_error"; String action = "/console/shared/km/kmList"; String submit = "insert"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
