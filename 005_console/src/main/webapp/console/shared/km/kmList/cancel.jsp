<% String title = "kmList: cancel"; String action = "/console/shared/km/kmList"; String submit = "cancel"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionList"; String[] cols = {"id", "description", "algorithm", "keyLength", "keyType", "certificatePurpose", "status", "createdAt"}; String[] links = {"initUpdate:keyId=id", "viewKeySummary:requestKeyId=id", "certificates:certificateAlias=id", "/console/shared/km/cv/manageCvServiceCert_certificates:certificateAlias=id", "deleteKeyMessage:id=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
