/*
 * Holds the values sent from the general-messages console screens and checks them before an action
 * proceeds. These values are the message identity and timestamps, subject and body, selected
 * target SPOC users, and search filters. reset clears the per-message fields on every request, but
 * it clears paging and search filters only for an initSearch request. validate runs an injection
 * check on the subject for every method. For insert only, it then checks the subject, the body and
 * the target selection in that order, and each failure is recorded both as a session warning and
 * as an action error on the supplied action.
 */
package com.dalvovia.adss.console.spoc.gm;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Date;

import javax.servlet.http.HttpSession;

public class ASC_ManageGeneralMessagesActionForm extends ASC_CommonForm
{
/**
 * Logger for this class, used by validate's catch block to record any exception raised during
 * validation.
 */
private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGeneralMessagesActionForm.class);

	
	public static final String LIST				= "list";
	public static final String SEND_RESPONSE	= "SEND_RESPONSE";
	public static final String DELETE			= "DELETE";
	public static final String LIST_REQUESTS	= "list_requests";

	public static final String MODULE_ID		= "ADSS.Module.SPOC_SERVICE";
	public static final String SUB_MODULE_ID	= "ADSS.SubModule.SPOC_SERVICE.GENERAL_MESSAGES";
	public static final String MESSAGE_BODY		= "messageBody";

	
	private String country;
	private String messageId;
	private String foreignMessageId;
	private Date receivedAt;
	private Date sentAt;
	private String msgSubject;
	private String msgBody;
	private long id;
	private String msgType;
	/**
	 * User selections for the message, checked by validate on insert; targetSpocsUsers below is
	 * not checked there.
	 */
	private String[] targetSpocsUsersAssign;
	private String[] targetSpocsUsers;

	/**
	 * Search filters that persist across requests until an initSearch request clears them in
	 * reset.
	 */
	private String searchMessageID;
	private String searchSpocName;
	
	
	
	
	public String getMsgType()
	{
		return this.msgType;
	}
	
	public void setMsgType(String a_msgType)
	{
		this.msgType = a_msgType;
	}
	
	
	public long getId()
	{
		return this.id;
	}
	
	public void setId(long a_id)
	{
		this.id = a_id;
	}
	
	
	public String getCountry()
	{
		return this.country;
	}
	
	public void setCountry(String a_country)
	{
		this.country = a_country;
	}
	
	public String getMessageId()
	{
		return this.messageId;
	}
	
	public void setMessageId(String a_messageId)
	{
		this.messageId = a_messageId;
	}
	
	public Date getReceivedAt()
	{
		return this.receivedAt;
	}
	
	public void setReceivedAt(Date a_receivedAt)
	{
		this.receivedAt = a_receivedAt;
	}
	
	public String getMsgSubject()
	{
		return this.msgSubject;
	}
	
	public void setMsgSubject(String a_msgSubject)
	{
		this.msgSubject = a_msgSubject;
	}
	
	public String getMsgBody()
	{
		return this.msgBody;
	}
	
	public void setMsgBody(String a_msgBody)
	{
		this.msgBody = a_msgBody;
	}
	
	
	public String getSearchMessageID() 
	{
		return searchMessageID;
	}

	public void setSearchMessageID(String searchCertRef) 
	{
		this.searchMessageID = searchCertRef;
	}

	public String getSearchSpocName() 
	{
		return searchSpocName;
	}

	public void setSearchSpocName(String searchSubjectDN) 
	{
		this.searchSpocName = searchSubjectDN;
	}
	
	@Override
	public void reset()
	{
		this.setId(0);
		this.setCountry("");
		this.setMessageId("");
		this.setReceivedAt(null);
		// Cleared on every request, unlike the paging values below.
		this.setFetchDirection("");
		
		// The null check comes first so a missing method skips the block instead of failing; for
		// any method other than initSearch, the totals, page number and filters keep their earlier
		// values.
		if(this.getMethod() != null && this.getMethod().equalsIgnoreCase("initSearch"))
		{
			this.setTotalPages(0L);
			this.setCurrentPageNo(0L);
			this.setSearchMessageID("");
			this.setSearchSpocName("");
		}		
	}

	public String[] getTargetSpocsUsers()
	{
		return targetSpocsUsers;
	}

	public void setTargetSpocsUsers(String[] targetSpocsUsers)
	{
		this.targetSpocsUsers = targetSpocsUsers;
	}

	public String[] getTargetSpocsUsersAssign()
	{
		return targetSpocsUsersAssign;
	}

	public void setTargetSpocsUsersAssign(String[] targetSpocsUsersAssign)
	{
		this.targetSpocsUsersAssign = targetSpocsUsersAssign;
	}
	
	public Date getSentAt()
	{
		return this.sentAt;
	}
	
	public void setSentAt(Date a_sentAt)
	{
		this.sentAt = a_sentAt;
	}
	
	public String getForeignMessageId()
	{
		return this.foreignMessageId;
	}
	
	public void setForeignMessageId(String a_foreignMessageId)
	{
		this.foreignMessageId = a_foreignMessageId;
	}
	
	/**
	 * Does not return a result; the caller learns of failures through the errors added to
	 * a_objCommonAction, with a matching warning stored in the session.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		try
		{
			// Input Validation
			validateInjection(a_objCommonAction, new String[] {this.getMsgSubject()});
			
			// Any method other than insert stops here, so the required, length and selection
			// checks apply only when a message is being created.
			if(this.getMethod().equalsIgnoreCase("insert") == false)
			{
				return;
			}
			
			// The subject and body checks each return at once, so only the first of those four
			// problems is reported per submission.
			if(ASC_Util.isNullOrEmpty(this.getMsgSubject()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.gm.msgSubject.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.gm.msgSubject.required"));
				return;
			}
			// The length error is raised when validateLength returns true for the subject against
			// a limit of 100.
			if(ASC_FormValidations.validateLength(this.getMsgSubject(), 100))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.gm.msgSubject.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.gm.msgSubject.length"));
				return;
			}
			
			if(ASC_Util.isNullOrEmpty(this.getMsgBody()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.gm.msgBody.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.gm.msgBody.required"));
				return;				
			}
			// The same length check is applied to the body, with a limit of 1000.
			if(ASC_FormValidations.validateLength(this.getMsgBody(), 1000))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.gm.msgBody.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.gm.msgBody.length"));
				return;
			}
				
			// Validate if spoc user is selected
			String[] ipArray = this.getTargetSpocsUsersAssign();
			// For a non-empty array, each blank entry adds the select-country warning, so two
			// blank entries add it twice. A null or empty array takes the else branch and adds it
			// once.
			if(ASC_Util.isNullOrEmpty(ipArray) == false)
			{
				 for (String ip : ipArray)
				 {
					 if(ASC_Util.isNullOrEmpty(ip))
					 {
						 ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.gm.select.country");
						 a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.gm.select.country"));
					 }										 
				 }
				 // Validation ends here whether or not any entry was blank.
				 return;
			}		
			else
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.gm.select.country");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.gm.select.country"));
				return;
			}
			
			
		}
		catch(Exception e)
		{
			// The exception is logged and not rethrown, and any errors added before it remain on
			// the action.
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}

	
}
