package com.dalvovia.adss.console.gosign.gp;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import javax.servlet.http.HttpSession;

public class ASC_ManageGoSignProfileAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

	private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGoSignProfileAction.class);
	private String m_strErrorResult = "input";
	ASC_ManageGoSignProfileActionForm m_objManageGoSignProfileActionForm;

	@Override
	public void setScopeKey(String arg0) {
	}

	@Override
	public String actionErrorOccurred(String currentResultName) {
		// Result name set by validate(); stays "input" when validation passes or the method
		// matches no case.
		return m_strErrorResult;
	}

	/*
	 * Validates the form and, on errors, picks the result page to return to
	 * depending on the requested action method.
	 */
	@Override
	public void validate() {
		try {
			// A missing "method" parameter throws here or at the switch; the catch logs it and the
			// result stays "input".
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			// No session is created here, so the form may receive null.
			HttpSession obj_session = request.getSession(false);

			m_objManageGoSignProfileActionForm.validate(this, obj_session);

			if (hasErrors()) {
				switch (actionMethod) {
				case "insert":
					m_strErrorResult = m_objManageGoSignProfileActionForm.getCurrentPage();
					break;
				case "update":
					// A failed update switches the form to "load" before redisplaying the current
					// page.
					m_objManageGoSignProfileActionForm.setMethod("load");
					m_strErrorResult = m_objManageGoSignProfileActionForm.getCurrentPage();
					break;
				case "processPage":
					m_strErrorResult = m_objManageGoSignProfileActionForm.getCurrentPage();
					break;
				case "pageOnClick":
					// With Page0 as previous page, Page1 becomes current while Page0 is returned.
					if (m_objManageGoSignProfileActionForm.getPreviousPage().equalsIgnoreCase("Page0")) {
						m_objManageGoSignProfileActionForm.setCurrentPage("Page1");
					}
					m_strErrorResult = m_objManageGoSignProfileActionForm.getPreviousPage();
					break;
				default:
					break;
				}
			}

		} catch (Exception ex) {
			this.m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}
	}
}
