<% String title = "manageCertificationProfiles: delete"; String action = "/console/certification/cp/manageCertificationProfiles"; String submit = "delete"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%@ include file="/WEB-INF/jspf/console/certification/cp/manageCertificationProfiles.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
