package com.dalvovia.adss.common.crlmanager.util;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class ASC_CrlPublishing {
	
	private String m_strCrlPubPath = null;
	private String m_strCrlPubFileName = null;
	private String m_strKeepCrlHistory = null;
	private String m_strKeepCrlHistoryFileName = null;
	private String m_strCAFriendlyName = null;
	private Date m_dtThisUpdate = null;
	private String m_strTempCrlPubFileName = null;
	private ASC_LogManager m_objLogManager = null;
	
	/**
	 * The file name is passed without an extension; ".crl" is appended here.
	 */
	public ASC_CrlPublishing(String a_strCrlPubPath, String a_strCrlPubFileName, String a_strKeepCrlHistory, String a_strCAFriendlyName, Date a_dtThisUpdate){
		
		m_strCrlPubPath = a_strCrlPubPath;
		m_strCrlPubFileName = a_strCrlPubFileName + ".crl";
		m_strKeepCrlHistory = a_strKeepCrlHistory;
		m_strCAFriendlyName = a_strCAFriendlyName;
		m_dtThisUpdate =  a_dtThisUpdate;
		
	}
	
	/**
	 * This function will set the ASC_LogManager object.
	 * 
	 * @param a_objLogManager
	 *            LogManager Object
	 */
	public void setLogManager(ASC_LogManager a_objLogManager) {
		m_objLogManager = a_objLogManager;
	}
	
	
	/**
	 * Writes the CRL three times: to Archive, to a temp file, and then over the published file.
	 * Returns false if the publish folder is missing or anything throws. setLogManager must be
	 * called first, or the catch block throws NullPointerException.
	 */
	public boolean publishCRL(byte[] a_crl){
		
		FileOutputStream objFos1 = null;
		FileOutputStream objFos2 = null;
		try{
			File objArchiveFolder = null;
			String strDate = composeDateInReverseOrderForFileName(m_dtThisUpdate);
			// For example, CA "CA1" at 9:07:05 gives "CA1_YYYY-M-D 9-7-5.crl".
			m_strKeepCrlHistoryFileName = m_strCAFriendlyName + "_" + strDate + ".crl";
			// The temp file sits in the publish folder itself, so the later rename stays within
			// one directory.
			m_strTempCrlPubFileName = "Temp_" + m_strCrlPubFileName;
			
			//Check whether any folder exists at the defined path or not.
			objArchiveFolder = new File(m_strCrlPubPath);
			if(!objArchiveFolder.exists()){
				return false;
			}
			
			//Create a new folder named as Archive
			objArchiveFolder = new File(m_strCrlPubPath + "/Archive");
			// The mkdirs result is ignored. If the folder cannot be made, the archive write throws
			// and false is returned.
			objArchiveFolder.mkdirs();
			
			File objHistoryFile = new File(m_strCrlPubPath + "/Archive/" + m_strKeepCrlHistoryFileName);
			File objTempFile = new File(m_strCrlPubPath + "/" + m_strTempCrlPubFileName);
			File objOriginalFile = new File(m_strCrlPubPath + "/" + m_strCrlPubFileName);
			
			//Writing CRL in Archive folder
			objFos1 = new FileOutputStream(objHistoryFile);
			objFos1.write(a_crl);
			objFos1.flush();
			objFos1.close();
			objFos1 = null;
			
			//Writing CRL to a temporary file at the defined folder location
			objFos2 = new FileOutputStream(objTempFile);
			objFos2.write(a_crl);
			objFos2.flush();
			objFos2.close(); 
			objFos2 = null;
			
			//Replace the published CRL with the temporary file, retrying until it succeeds
			boolean DelFlag = objOriginalFile.exists();
			
			// Delete is retried every 100 ms with no limit, so this call blocks until the file can
			// be removed. Between the delete and the rename, no published CRL exists.
			if (DelFlag) {
				DelFlag = objOriginalFile.delete();
				while (!(DelFlag)) {
					Thread.sleep(100);
					DelFlag = objOriginalFile.delete();
				}
			}
			
			// The rename is also retried without limit.
			DelFlag = objTempFile.renameTo(objOriginalFile);
			while (!DelFlag) {
				Thread.sleep(100);
				DelFlag = objTempFile.renameTo(objOriginalFile);
			}
			
			
			//Check that CRL history has to store or not.
			if(!m_strKeepCrlHistory.equalsIgnoreCase("true")){
				//Remove all files from Archive except the one which is recently published. 
				File dir = new File(m_strCrlPubPath + "/Archive");
				
				//Apply file filter to find the .crl files
				FilenameFilter filter = new CRLFileFilter(m_strCAFriendlyName, ".crl");
				String[] files = dir.list(filter);

				File deleteFile = null;
				
				boolean delFlag = false;
				for (int i = 0; i < files.length; i++) {
					
					// The history file written in this call is kept. Every other archived .crl
					// named as this CA friendly name, "_" and a date is deleted.
					if(files[i].equals(m_strCrlPubFileName) || files[i].equals(m_strKeepCrlHistoryFileName)
							|| !files[i].matches(Pattern.quote(m_strCAFriendlyName) + "_\\d+-\\d+-\\d+ \\d+-\\d+-\\d+\\.crl")){
						//Do Nothing
					}else{
						//delete the file which is older 
						deleteFile = new File(m_strCrlPubPath + "/Archive/" + files[i]);
						delFlag = deleteFile.delete();
						//If unable to delete, try again
						if(!delFlag){
							while (!(delFlag)) {
								Thread.sleep(100);
								delFlag = deleteFile.delete();	
							}
						}

					}
				}
			}
			
		}catch(Exception ex){
			try {
				if (objFos1 != null) {
					objFos1.close();
				}

				if (objFos2 != null) {
					objFos2.close();
				}

			} catch (Exception ce) {
				m_objLogManager.logException("", ce);
			}
			m_objLogManager.logException("", ex);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Uses a space between date and time, so archived names differ from those of ASC_CrlDateUtil,
	 * which uses "^".
	 */
	public static String composeDateInReverseOrderForFileName(Date dt_Date) {
		GregorianCalendar dt_CurrentTime = new GregorianCalendar();
		dt_CurrentTime.setTime(dt_Date);
		String str_date = (dt_CurrentTime.get(Calendar.YEAR)) + "-"
                + (dt_CurrentTime.get(Calendar.MONTH) + 1) + "-" + (dt_CurrentTime.get(Calendar.DATE));
		str_date = str_date + " ";
		str_date = str_date + (dt_CurrentTime.get(Calendar.HOUR_OF_DAY)) + "-" + (dt_CurrentTime
                .get(Calendar.MINUTE)) + "-" + (dt_CurrentTime.get(Calendar.SECOND));
		
		return str_date;
	}
	
}
