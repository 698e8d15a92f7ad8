<% String title = "manageCRLdetail: viewCRLContentInfo"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "viewCRLContentInfo"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionViewCRLConents"; String[] cols = {"serialNo", "revocationDate", "revocationReason"}; String[] links = {}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
