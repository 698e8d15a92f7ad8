<% String title = "manageCRLdetail: viewCRL"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "viewCRL"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionviewCRL"; String[] cols = {"comp_id.crlNo", "crlAddress", "thisUpdate", "nextUpdate"}; String[] links = {"exportCRL:rdRequestID=comp_id.crlNo"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_viewCRLContent.action?method=viewCRLContent&sortColumn=revocationDate&sortOrder=desc">viewCRLContent</a></p>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
