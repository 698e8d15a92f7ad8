<% String title = "manageCRL: importCRLs"; String action = "/console/npkd/crl/manageCRL"; String submit = "saveCRLs"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<% String rows = "preImportCrls"; String[] cols = {"CRLFileName", "crlNo", "issuerDN", "thisUpdate", "nextUpdate", "country", "status", "importable", "errors"}; String[] links = {"viewErrorDetail:id=crlNo&fileName=CRLFileName&errors=errors"}; String paging = null; %>
<%@ include file="/WEB-INF/jspf/list.jspf" %>
<%@ include file="/WEB-INF/jspf/console/npkd/crl/manageCRL.jspf" %>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
