package com.dalvovia.common.api.pdf.vo;

import com.google.gson.Gson;

import java.util.Hashtable;

/**
 * This class contains the properties of custom appearance to show on the sign document.
 *
 */
public class ASC_SignatureAppearanceSettingVO 
{
	private String m_strName;
	private float m_fHeight;
	private float m_fWidth;
	/**
	 * R, G and B are the border colour and default to 0; no range check is made.
	 */
	private int   m_iR;
	private int   m_iG;
	private int   m_iB;
	/**
	 * Raw Hashtable: key and value types are not checked here. The given table is kept by
	 * reference, so later changes by the caller show through getSigAppearanceFields. It is null
	 * until set.
	 */
	private Hashtable m_htSigAppearanceFields;
	
	/**
	 * Borders are drawn by default; only an explicit false turns them off.
	 */
	private boolean m_bSigAppearanceBorder = true;

	/**
	 * Description of the appearance, and its preview image (Base64), as edited in the console.
	 */
	private String m_strDescription;
	private String m_strPreview;
	
	/**
	 * Set value to draw signature border or not
	 * @param a_bSigAppearanceBorder boolean
	 */
	public void setSigAppearanceBorder(boolean a_bSigAppearanceBorder) 
	{
		m_bSigAppearanceBorder = a_bSigAppearanceBorder;
	}
	
	/**
	 * Get value to draw signature border or not
	 * @return boolean
	 */
	public boolean getSigAppearanceBorder() 
	{
		return m_bSigAppearanceBorder;
	}
	
	/** 
	 * Set appearance setting name.
	 * @param a_strName String
	 */
	public void setName(String a_strName)
	{
		m_strName = a_strName;
	}
	
	/** 
	 * Gets appearance setting name.
	 * @return String
	 */
	public String getName() 
	{
		return m_strName;
	}
	
	/** 
	 * Set appearance height.
	 * @param a_fHeight float
	 */
	public void setHeight(float a_fHeight) 
	{
		m_fHeight = a_fHeight;
	}
	
	/** 
	 * Gets appearance height.
	 * @return float
	 */
	public float getHeight() 
	{
		return m_fHeight;
	}
	
	/** 
	 * Set appearance width.
	 * @param a_fWidth float
	 */
	public void setWidth(float a_fWidth) 
	{
		m_fWidth = a_fWidth;
	}
	
	/** 
	 * Gets appearance width.
	 * @return float
	 */
	public float getWidth() 
	{
		return m_fWidth;
	}
	
	/** 
	 * Set appearance border color R value.
	 * @param a_iR int
	 */
	public void setR(int a_iR) 
	{
		m_iR = a_iR;
	}
	
	/** 
	 * Gets appearance border color R value.
	 * @return int
	 */
	public int getR() 
	{
		return m_iR;
	}
	
	/** 
	 * Set appearance border color G value.
	 * @param a_iG int
	 */
	public void setG(int a_iG) 
	{
		m_iG = a_iG;
	}
	
	/** 
	 * Gets appearance border color G value.
	 * @return int
	 */
	public int getG() 
	{
		return m_iG;
	}
	
	/** 
	 * Set appearance border color B value.
	 * @param a_iB int
	 */
	public void setB(int a_iB) 
	{
		m_iB = a_iB;
	}
	
	/** 
	 * Gets appearance border color B value.
	 * @return int
	 */
	public int getB() 
	{
		return m_iB;
	}
	
	/** 
	 * Set signature custom appearance fields.
	 * @param a_htSigAppearanceFields Hashtable
	 */
	public void setSigAppearanceFields(Hashtable a_htSigAppearanceFields)
	{
		m_htSigAppearanceFields = a_htSigAppearanceFields;
	}
	
	/** 
	 * Gets sig custom appearance fields.
	 * @return Hashtable
	 */
	public Hashtable<String, ASC_SigAppearanceFieldVO> getSigAppearanceFields()
	{
		return m_htSigAppearanceFields;
	}

	/**
	 * Same as setSigAppearanceBorder(), under the name the console uses.
	 * @param a_bShowBorder boolean
	 */
	public void setShowBorder(boolean a_bShowBorder)
	{
		m_bSigAppearanceBorder = a_bShowBorder;
	}

	/**
	 * Same as getSigAppearanceBorder(), under the name the console uses.
	 * @return boolean
	 */
	public boolean getShowBorder()
	{
		return m_bSigAppearanceBorder;
	}

	public void setDescription(String a_strDescription)
	{
		m_strDescription = a_strDescription;
	}

	public String getDescription()
	{
		return m_strDescription;
	}

	public void setPreview(String a_strPreview)
	{
		m_strPreview = a_strPreview;
	}

	public String getPreview()
	{
		return m_strPreview;
	}

	/**
	 * @return this appearance as JSON, as the console page exchanges it
	 */
	public String convertJavaToJson()
	{
		return new Gson().toJson(this);
	}

	/**
	 * @return the appearance read from the JSON the console page sends; its fields are
	 *         ASC_SigAppearanceFieldVO objects keyed by field name
	 */
	public static ASC_SignatureAppearanceSettingVO convertJsonToJava(String a_strJson)
	{
		Gson obj_gson = new Gson();
		ASC_SignatureAppearanceSettingVO obj_settings = obj_gson.fromJson(a_strJson, ASC_SignatureAppearanceSettingVO.class);
		// The raw table comes back holding plain maps; each is read again as a field VO.
		if (obj_settings != null && obj_settings.m_htSigAppearanceFields != null)
		{
			Hashtable ht_fields = new Hashtable();
			for (Object obj_key : obj_settings.m_htSigAppearanceFields.keySet())
			{
				ht_fields.put(obj_key, obj_gson.fromJson(obj_gson.toJsonTree(obj_settings.m_htSigAppearanceFields.get(obj_key)), ASC_SigAppearanceFieldVO.class));
			}
			obj_settings.m_htSigAppearanceFields = ht_fields;
		}
		return obj_settings;
	}
}
