/*
 * Adds Content-Security-Policy headers to each Struts action response. init builds the fixed
 * policy text once from the source fields, so those fields must be set before init runs, and later
 * changes to them are not seen. intercept copies that text and, when a script nonce is configured,
 * appends a fresh nonce and stores it as the request attribute CSP_SCRIPT_NONCE. It then writes
 * the same value under every header name collected in init and lets the action run. intercept
 * needs init to have run first, because policies and prng are only set there.
 */
package com.dalvovia.adss.console;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Hex;
import org.apache.struts2.ServletActionContext;

public class ASC_ContentSecurityPolicyInterceptor implements Interceptor
{
	public static final boolean APP_USE_WEBFONTS = false;
	
	public static final boolean APP_USE_AUDIOS_OR_VIDEOS = false;
	
	public static final boolean INCLUDE_MOZILLA_CSP_DIRECTIVES = true;

	private FilterConfig filterConfig = null;
	
	/**
	 * Header names that all receive the identical policy value; init adds three names while
	 * INCLUDE_MOZILLA_CSP_DIRECTIVES is true.
	 */
	private List<String> cspHeaders = new ArrayList<>();
	
	/**
	 * Semicolon-joined directives built once in init and never changed per request; intercept
	 * copies it rather than appending to it.
	 */
	private String policies = null;
	
	private SecureRandom prng = null;
		
	/**
	 * Each source field, when not null, is appended after 'self' in its own directive, e.g. a
	 * default source X gives default-src 'self' X.
	 */
	public String m_strDefaultSource;
	public String m_strChildSource;
	public String m_strConnectSource;
	public String m_strScriptSource;
	public String m_strStyleSource;	
	public String m_strImageSource;	
	public String m_strFontSource;
	public String m_strreflectedXss;
	/**
	 * Only whether this is null matters: any non-null value turns on the per-request nonce, and
	 * its text is never read.
	 */
	public String m_strScriptNonce;
	
	@Override
	public void destroy()
	{
	}

	@Override
	public void init()
	{
		try
		{
			// A missing algorithm is rethrown unchecked, so the interceptor fails to start instead
			// of running without a generator.
			prng = SecureRandom.getInstance("SHA1PRNG");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException(e);
		}
		
		// Add all headers to the list of CSP headers
		
		this.cspHeaders.add("Content-Security-Policy");

		if (INCLUDE_MOZILLA_CSP_DIRECTIVES)
		{
			cspHeaders.add("X-Content-Security-Policy");
			cspHeaders.add("X-WebKit-CSP");
		}

		// At this point we prepare the unique parts of the policy for the purpose of 
		// performance - don't need to concatenate the same replicatable parts again and again
		
		List<String> cspPolicies = new ArrayList<>();
		
		// default-src, script-src, style-src, img-src and font-src are always emitted, while
		// child-src and connect-src appear only when configured. The list is later joined by
		// stripping the brackets from List.toString and turning each comma into a semicolon, e.g.
		// [default-src 'self', font-src 'self'] becomes default-src 'self'; font-src 'self'. A
		// comma inside a configured value would therefore become a semicolon too.
		if (m_strDefaultSource != null)
		{
			cspPolicies.add("default-src 'self' "+m_strDefaultSource);
		}
		else
		{
			cspPolicies.add("default-src 'self'");
		}
		
		if (m_strChildSource != null)
		{			
			cspPolicies.add("child-src 'self' "+m_strChildSource);
		}
		
		if (m_strConnectSource != null )
		{
			cspPolicies.add("connect-src 'self' "+m_strConnectSource);
		}
		
		if (m_strScriptSource != null )
		{
			cspPolicies.add("script-src 'self' 'unsafe-inline' 'unsafe-eval' "+m_strScriptSource);
		}
		else
		{
			cspPolicies.add("script-src 'self' 'unsafe-inline' 'unsafe-eval'");
		}
		
		if (m_strStyleSource != null )
		{
			cspPolicies.add("style-src 'self' 'unsafe-inline' "+m_strStyleSource);
		}
		else
		{
			cspPolicies.add("style-src 'self' 'unsafe-inline'");
		}
		
		if (m_strImageSource != null )
		{
			// With a configured value the keywords follow after two spaces, e.g. X gives img-src
			// 'self' X  data: blob:.
			cspPolicies.add("img-src 'self' "+(m_strImageSource+"  data: blob:"));
		}
		else
		{
			cspPolicies.add("img-src 'self' data: blob:");
		}
		if (m_strFontSource != null )
		{
			cspPolicies.add("font-src 'self' "+m_strFontSource);
		}
		else
		{
			cspPolicies.add("font-src 'self'");
		}

		// Join all into a single line
		policies = cspPolicies.toString().replaceAll("(\\[|\\])", "").replaceAll(",", ";").trim();
	}

	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception
	{
		HttpServletRequest httpRequest = ServletActionContext.getRequest();
		HttpServletResponse httpResponse = ServletActionContext.getResponse();
		
		// A per-request copy keeps one request's nonce out of the shared policies string and out
		// of later requests.
		StringBuilder policiesBuffer = new StringBuilder(policies);
		
		if (m_strScriptNonce != null)
		{
			// The nonce is the SHA-1 digest of a random int's decimal text, hex encoded to 40
			// characters. It is appended with no space after the semicolon, e.g. ...font-src
			// 'self';script-nonce followed by the hex.
			String randomNum = new Integer(prng.nextInt()).toString();
			MessageDigest sha;
			
			try
			{
				sha = MessageDigest.getInstance("SHA-1");
			}
			catch (NoSuchAlgorithmException e)
			{
				throw new ServletException(e);
			}
			
			byte[] digest = sha.digest(randomNum.getBytes());
			String scriptNonce = Hex.encodeHexString(digest);
			
			policiesBuffer.append(";").append("script-nonce ").append(scriptNonce);

			// Once the script nonce is established set it to request as an attribute
			httpRequest.setAttribute("CSP_SCRIPT_NONCE", scriptNonce);
		}
		
		/**
		 * After CSP policies buffer is built up we can set headers here
		 */
		for (String header : cspHeaders)
		{
			// setHeader replaces any earlier value under the same name, so each of the names
			// carries exactly this policy.
			httpResponse.setHeader(header, policiesBuffer.toString());
		}
		
		// The headers are set before the rest of the chain runs, so they are in place before the
		// action or its result writes the response.
		return actionInvocation.invoke();
	}

	public String getDefaultSource() {
		return m_strDefaultSource;
	}

	public void setDefaultSource(String m_strDefaultSource) {
		this.m_strDefaultSource = m_strDefaultSource;
	}

	public String getChildSource() {
		return m_strChildSource;
	}

	public void setChildSource(String m_strChildSource) {
		this.m_strChildSource = m_strChildSource;
	}

	public String getConnectSource() {
		return m_strConnectSource;
	}

	public void setConnectSource(String m_strConnectSource) {
		this.m_strConnectSource = m_strConnectSource;
	}

	public String getScriptSource() {
		return m_strScriptSource;
	}

	public void setScriptSource(String m_strScriptSource) {
		this.m_strScriptSource = m_strScriptSource;
	}

	public String getStyleSource() {
		return m_strStyleSource;
	}

	public void setStyleSource(String m_strStyleSource) {
		this.m_strStyleSource = m_strStyleSource;
	}

	public String getImageSource() {
		return m_strImageSource;
	}

	public void setImageSource(String m_strImageSource) {
		this.m_strImageSource = m_strImageSource;
	}

	public String getFontSource() {
		return m_strFontSource;
	}

	public void setFontSource(String m_strFontSource) {
		this.m_strFontSource = m_strFontSource;
	}

	public String getReflectedXss() {
		return m_strreflectedXss;
	}

	public void setReflectedXss(String m_strreflectedXss) {
		this.m_strreflectedXss = m_strreflectedXss;
	}

	public String getScriptNonce() {
		return m_strScriptNonce;
	}

	public void setScriptNonce(String m_strScriptNonce) {
		this.m_strScriptNonce = m_strScriptNonce;
	}
	
	
}
