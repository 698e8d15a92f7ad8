<% String title = "manageCRLdetail: back"; String action = "/console/crlmanager/details/manageCRLdetail"; String submit = "back"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionCRLs"; String[] cols = {"certificationAuthorityId", "crlAddress", "crlNo", "crlThisUpdate", "crlNextUpdate", "crlStatus", "pollingEnabled"}; String[] links = {"viewCRL:rdRequestID=certificationAuthorityId", "viewLatestCRLInfo:rdRequestID=certificationAuthorityId", "deleteCrls:rdRequestID=certificationAuthorityId&pollingEnabled=pollingEnabled"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/crlmanager/details/manageCRLdetail.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
