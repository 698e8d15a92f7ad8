package com.dalvovia.adss.console.signing.pdfsigappearance.vo;

import com.google.gson.Gson;

/**
 * Result of uploading an image (company logo or hand signature) for a signature appearance, returned to the page as JSON: status and its detail, the image name, its Base64 data and its display size.
 */
public class ASC_ImageUploadVO
{
	private String status;
	private String statusDetail;
	private String imageName;
	private String imageData;
	private int imageWidth;
	private int imageHeight;

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String a_status)
	{
		this.status = a_status;
	}

	public String getStatusDetail()
	{
		return statusDetail;
	}

	public void setStatusDetail(String a_statusDetail)
	{
		this.statusDetail = a_statusDetail;
	}

	public String getImageName()
	{
		return imageName;
	}

	public void setImageName(String a_imageName)
	{
		this.imageName = a_imageName;
	}

	public String getImageData()
	{
		return imageData;
	}

	public void setImageData(String a_imageData)
	{
		this.imageData = a_imageData;
	}

	public int getImageWidth()
	{
		return imageWidth;
	}

	public void setImageWidth(int a_imageWidth)
	{
		this.imageWidth = a_imageWidth;
	}

	public int getImageHeight()
	{
		return imageHeight;
	}

	public void setImageHeight(int a_imageHeight)
	{
		this.imageHeight = a_imageHeight;
	}

	/**
	 * @return this object as JSON
	 */
	public String convertJavaToJson()
	{
		return new Gson().toJson(this);
	}
}
