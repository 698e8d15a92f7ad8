<% String title = "dualControl: listAM"; String action = "/console/shared/am/dualControl"; String submit = "listAM"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionListAM"; String[] cols = {"moduleId", "module", "pendingOperation", "lastUpdate"}; String[] links = {"list:moduleId=moduleId"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/am/dualControl.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
