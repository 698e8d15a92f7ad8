package com.dalvovia.adss.console.shared.am;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * This class used to create forms related to Approval process
 * 
 */
@SuppressWarnings("serial")
public class ASC_DualControlForm extends ASC_CommonForm implements Comparable<ASC_DualControlForm>
{
	/**
	 * These strings are used as session attribute names, so code that reads an attribute must use
	 * the same value.
	 */
	public static final String APPROVAL_MANAGERS_LIST_KEY = "m_sessionListAM";
	public static final String DUAL_CONTROL_OPS_QUEUE_LIST_KEY = "m_sessionList";
	public static final String DUAL_CONTROL_OPS_QUEUE_KEY = "obj_dc";
	public static final String DUAL_CONTROL_FORMS_LIST_KEY = "obj_formbean";

	private String id;
	private String module;
	private int pendingOperation;
	private java.util.Date lastUpdate;
	private String moduleId;
	private String moduleName;
	public static final String MODULE_ID = "ADSS.Module.APPROVAL_MANAGER";
	private String requestId;
	private String elementName;
	private String elementNameHidden;
	private String preStateValue;
	private String postStateValue;
	private String changeValue;

	public ASC_DualControlForm()
	{
		super();
		// reset() clears only the fetch direction and id; every other field starts at its Java
		// default (null, or 0 for pendingOperation).
		reset();
	}

	/**
	 * @see com.dalvovia.adss.console.ASC_CommonForm#reset()
	 */
	@Override
	protected void reset()
	{
		setFetchDirection("");
		id = null;
	}

	/**
	 * Sets id
	 * 
	 */
	public void setId(String id)
	{
		this.id = id;
	}

	/**
	 * Sets requestId
	 * 
	 */
	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}

	/**
	 * Sets elementName
	 * 
	 */
	public void setElementName(String elementName)
	{
		this.elementName = elementName;
	}

	/**
	 * Sets PreStateValue
	 * 
	 */
	public void setPreStateValue(String a_strPreStateValue)
	{
		this.preStateValue = a_strPreStateValue;
	}

	/**
	 * Sets postStateValue
	 * 
	 */
	public void setPostStateValue(String a_strPostStateValue)
	{
		this.postStateValue = a_strPostStateValue;
	}

	/**
	 * Sets elementNameHidden
	 * 
	 */
	public void setElementNameHidden(String elementName)
	{
		// Stored separately from elementName; setting one never changes the other.
		this.elementNameHidden = elementName;
	}

	/*
	 * Setter method to set post state value
	 */
	public void setPostStateValue(String a_strPostStateValue, String a_strElementName)
	{
		// if current element is sensitive then replace its actual value with
		// multiple "*" characters
		if(isNeedToMaskDataForElement(a_strElementName) && null != a_strPostStateValue && !a_strPostStateValue.isEmpty())
		{
			// Only non-empty values of sensitive elements are masked, so null and "" pass through
			// unchanged. The mask is always seven characters, whatever the real length.
			this.postStateValue = "*******";
		}
		else
		{
			this.postStateValue = a_strPostStateValue;
		}
	}

	/*
	 * Setter method to set pre state value
	 */
	public void setPreStateValue(String a_strPreStateValue, String a_strElementName)
	{
		// if current element is sensitive then replace its actual value with
		// multiple "*" characters
		if(isNeedToMaskDataForElement(a_strElementName) && null != a_strPreStateValue && !a_strPreStateValue.isEmpty())
		{
			// Same rule as the post-state setter: null and "" are kept as they are, and any other
			// sensitive value becomes the fixed seven-character mask.
			this.preStateValue = "*******";
		}
		else
		{
			this.preStateValue = a_strPreStateValue;
		}
	}

	/**
	 * Sets changeValue
	 * 
	 */
	public void setChangeValue(String changeValue)
	{
		this.changeValue = changeValue;
	}

	/**
	 * Sets module
	 * 
	 */
	@Override
	public void setModule(String module)
	{
		this.module = module;
	}

	/**
	 * Sets pendingOperation
	 * 
	 */
	public void setPendingOperation(int pendingOperation)
	{
		this.pendingOperation = pendingOperation;
	}

	/**
	 * Sets last Updated date
	 * 
	 */
	public void setLastUpdate(java.util.Date lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	/**
	 * Sets moduleId
	 * 
	 */
	public void setModuleId(String moduleId)
	{
		this.moduleId = moduleId;
	}

	/**
	 * Sets module name
	 * 
	 */
	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}

	/**
	 * Gets id
	 * 
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * Gets requestId
	 * 
	 */
	public String getRequestId()
	{
		return this.requestId;
	}

	/**
	 * Gets elementName
	 * 
	 */
	public String getElementName()
	{
		return this.elementName;
	}

	/**
	 * Gets elementNameHidden
	 * 
	 */
	public String getElementNameHidden()
	{
		return this.elementNameHidden;
	}

	/**
	 * Gets PreStateValue
	 * 
	 */
	public String getPreStateValue()
	{
		return this.preStateValue;
	}

	/**
	 * Gets postStateValue
	 * 
	 */
	public String getPostStateValue()
	{
		return this.postStateValue;
	}

	/**
	 * Gets changeValue
	 * 
	 */
	public String getChangeValue()
	{
		return this.changeValue;
	}

	/**
	 * Gets module
	 * 
	 */
	@Override
	public String getModule()
	{
		return this.module;
	}

	/**
	 * Gets pendingOperation
	 * 
	 */
	public int getPendingOperation()
	{
		return this.pendingOperation;
	}

	/**
	 * Gets last updated date
	 * 
	 */
	public java.util.Date getLastUpdate()
	{
		return this.lastUpdate;
	}

	/**
	 * Gets moduleId
	 * 
	 */
	public String getModuleId()
	{
		return this.moduleId;
	}

	/**
	 * Gets module name
	 * 
	 */
	public String getModuleName()
	{
		return this.moduleName;
	}

	@Override
	public int compareTo(ASC_DualControlForm o)
	{
		// Orders forms by element name, case-sensitively. Both forms must have a non-null element
		// name, or this throws NullPointerException.
		return getElementName().compareTo(o.getElementName());
	}

}
