<% String title = "tSAProfileStatReport: detailView"; String action = "/console/tsa/report/tSAProfileStatReport"; String submit = "detail"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/tsa/report/tSAProfileStatReport.jspf" %>
<% String rows = "profileList"; String[] cols = {"profileName", "totalTran", "successTrans", "failTrans"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
