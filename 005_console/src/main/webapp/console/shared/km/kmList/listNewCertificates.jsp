<% String title = "kmList: listNewCertificates"; String action = "/console/shared/km/kmList"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "m_sessionServiceCertList"; String[] cols = {"id", "name", "subjectName", "type", "status", "validFrom", "validTo"}; String[] links = {"viewCertificate:id=id", "preloadImportCertificate:serviceCertId=id&keyAlias=serviceKey.id", "preloadExportCertificate:serviceCertId=id", "renewCertificate:serviceCertId=id&?certificate", "initRekeyCertificate:certAlias=id&keyAlias=serviceKey.id&purpose=serviceKey.certificatePurpose&algorithm=serviceKey.algorithm&keyLength=serviceKey.keyLength&?certificate", "deleteCertificateMessage:id=id&serviceCertId=id"}; String paging = "listCertificates"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmAutoRenew.jspf" %>
<p><a href="<%= request.getContextPath() + action %>_preloadPKCS10.action?method=preloadPKCS10">preloadPKCS10</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
