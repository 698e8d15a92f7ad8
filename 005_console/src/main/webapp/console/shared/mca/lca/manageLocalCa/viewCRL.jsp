<% String title = "manageLocalCa: viewCRL"; String action = "/console/shared/mca/lca/manageLocalCa"; String submit = "searchViewCrl"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionviewCRL"; String[] cols = {"comp_id.crlNo", "thisUpdate", "nextUpdate"}; String[] links = {"exportCRL:m_rdCRL=comp_id.crlNo"}; String paging = "searchViewCrl"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%-- the CA's CRL operations: import, delete and publish now, for the CA viewCRL showed (selectedCA) --%>
<% String crlQuery = "&selectedCA=" + java.net.URLEncoder.encode(String.valueOf(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString("selectedCA")), "UTF-8")
		+ "&ascInfo=" + java.net.URLEncoder.encode(String.valueOf(session.getAttribute("asc_info")), "UTF-8"); %>
<p><a href="<%= request.getContextPath() + action %>_initImportCRL.action?method=initImportCRL<%= crlQuery %>">initImportCRL</a>
| <a href="<%= request.getContextPath() + action %>_deleteCrls.action?method=deleteCrls<%= crlQuery %>">deleteCrls</a>
| <a href="<%= request.getContextPath() + action %>_publishCrlNow.action?method=publishCrlNow<%= crlQuery %>">publishCrlNow</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/mca/lca/manageLocalCa.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
