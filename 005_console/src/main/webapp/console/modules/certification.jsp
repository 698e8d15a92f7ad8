<% String title = "Module certification"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/period.jspf" %>
<ul>
<li><a href="<%= request.getContextPath() %>/console/certTemplate_processLoadManageCertPage.action?method=processLoadManageCertPage&moduleId=certification">certTemplate</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/ac/attributeCertificate_list.action?method=list">attributeCertificate</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/ad/manageADProfiles_list.action?method=list">manageADProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/ap/manageACProfiles_list.action?method=list">manageACProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/cert/issuedCertificate_list.action?method=list">issuedCertificate</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/cp/manageCertificationProfiles_list.action?method=list">manageCertificationProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/cvc/manageCvCertificate_list.action?method=list">manageCvCertificate</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/cvp/manageCvProfiles_list.action?method=list">manageCvProfiles</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/logs/manageLogs_list.action?method=list&logMode=Current">manageLogs</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/report/certProfileReport_preload.action?method=preload<%= period %>">certProfileReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/report/certUsageReport_preload.action?method=preload<%= period %>">certUsageReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/report/manageCertificateReport_preload.action?method=preload<%= period %>">manageCertificateReport</a></li>
<li><a href="<%= request.getContextPath() %>/console/certification/svc/manageCertificationService_preload.action?method=preload">manageCertificationService</a></li>
<li><a href="<%= request.getContextPath() %>/console/manageAlerts_preload.action?method=preload&module=Certification">manageAlerts</a></li>
<li><a href="<%= request.getContextPath() %>/console/autoArchive_preload.action?method=preload&module=Certification">autoArchive</a></li>
</ul>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
