<% String title = "manageSM: health"; String action = "/console/shared/sm/manageSM"; String submit = "healthStats"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/sm/manageSM.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
