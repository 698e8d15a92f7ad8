<% String title = "manageRegisteredUsers: listUserCertificates"; String action = "/console/csp/ru/manageRegisteredUsers"; String submit = "listUserCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "registeredUserCertificates"; String[] cols = {"samUserId", "validFrom", "validTo"}; String[] links = {}; String paging = "listUserCertificates"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/csp/ru/manageRegisteredUsers.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
