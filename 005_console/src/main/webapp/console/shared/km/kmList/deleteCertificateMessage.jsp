<% String title = "kmList: deleteCertificateMessage"; String action = "/console/shared/km/kmList"; String submit = "deleteCertificates"; %>
<%@ include file="/WEB-INF/jspf/header.jspf" %>
<%-- a certificate in use (case2: a trusted authority's OCSP or SSL certificate; case3: what viewKeySummary lists): the case, its users and its key's summary, and no delete form --%>
<s:if test="deleteCertificateMessage == 'case2' || deleteCertificateMessage == 'case3'"><p>deleteCertificateMessage: <s:property value="deleteCertificateMessage"/>
| <a href="<%= request.getContextPath() + action %>_viewKeySummary.action?method=viewKeySummary&amp;requestKeyId=<s:property value="requestKeyId"/>">viewKeySummary</a></p>
<%@ include file="/WEB-INF/jspf/console/shared/km/keyUsers.jspf" %></s:if>
<s:else><%@ include file="/WEB-INF/jspf/console/shared/km/kmList.jspf" %></s:else>
<%@ include file="/WEB-INF/jspf/footer.jspf" %>
