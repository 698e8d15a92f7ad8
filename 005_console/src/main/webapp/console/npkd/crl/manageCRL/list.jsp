<% String title = "manageCRL: list"; String action = "/console/npkd/crl/manageCRL"; String submit = "list"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "crls"; String[] cols = {"id", "crlNo", "issuerDN", "thisUpdate", "nextUpdate", "country"}; String[] links = {"viewDetail:id=id", "export:id=id", "delete:id=id", "viewCrlErrorDetail:id=id&errors=errors"}; String paging = "list"; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/crl/manageCRL.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
