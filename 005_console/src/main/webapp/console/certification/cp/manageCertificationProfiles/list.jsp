<% String title = "manageCertificationProfiles: list"; String action = "/console/certification/cp/manageCertificationProfiles"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "certificationProfilesList"; String[] cols = {"id", "name", "description", "status", "lastUpdatedAt"}; String[] links = {"initUpdate:requestId=id", "initDuplicateProfile:certificationProfileID=id", "delete:certificationProfileID=id"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cp/manageCertificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
