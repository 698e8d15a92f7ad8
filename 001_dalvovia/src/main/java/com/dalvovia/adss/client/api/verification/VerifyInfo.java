/*
 * Holds the outcome of verifying one signature, filled once by one of three constructors and then
 * read through getters. One constructor copies named entries out of a Properties map, one reads a
 * verification protocol result and one reads a PEPPOL DSS result. Each constructor fills only its
 * own subset of fields, so the rest keep their defaults of null, false or 0. The two protocol
 * constructors turn each response item that has an id into a ResponseItem tagged with a value kind
 * such as BASE64, STRING or INTEGER, and collect them in input order. Getters return the stored
 * objects themselves, including the list and the calendars.
 */
package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.verification.xml.ResponseItemType;
import com.dalvovia.adss.protocol.verification.xml.VerifyInfoType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A class to keep verification data about a signature.
 */
public class VerifyInfo
{
  private static final String SIGNATURE_STATUS_VALID = "Valid";
  private static final String SIGNATURE_STATUS_INVALID = "Invalid";
  private static final String SIGNATURE_STATUS_INDETERMINATE = "Indeterminate";

  /** Signature Status - VALID, INVALID or INDETERMINATE */
  private String m_strSignatureStatus;
  /** Signature Id */
  private String m_strSignatureId;
  /** Failure reason in case of invalid signature */
  private String m_strFailureReason;
  /** Signer distinguished name */
  private String m_strSignerDN;
  /** Historical validation time */
  private XMLGregorianCalendar m_calHistoricalValidation;
  /** This Update time of a CRL. */
  private String m_strThisUpdate;
  /** Next Update time of a CRL. */
  private String m_strNextUpdate;
  /** Signer's certificate */
  private String m_strCertificate;
  /** Response items returned with the verification result */
  private ArrayList m_lstResponseItem;

  /**
   * The four quality levels are filled only by the PEPPOL constructor, so they are null after the
   * other two.
   */
  private String m_strCertificateQualityLevel;

  private String m_strIndependentAssuranceLevel;

  private String m_strHashAlgQualityLevel;
  private String m_strPublicKeyAlgQualityLevel;

  /**
   * Content type, serial number, CRL number and issuer name come only from the Properties
   * constructor.
   */
  private String m_strContentType;

  private String m_strSerialNumber;
  private String m_strCrlNumber;
  private String m_strIssuerName;

  /**
   * Both calendars are built only in the Properties constructor and stay null unless their key was
   * present.
   */
  private Calendar m_objCalanderVerificationTimeInfo;
  private Calendar m_objCalanderSigningTimeInfo;

  /**
   * Validity dates are kept as the raw strings received and are never parsed.
   */
  private String m_strValidFrom;
  private String m_strValidTo;

  /**
   * Each QC flag stays false unless its Properties entry reads "true" in any letter case.
   */
  private boolean m_bIsQcCompliance;
  private boolean m_bIsQcSSCD;
  private boolean m_bIsQcSemanticsInfo;
  private boolean m_bIsQcSemanticsIdNatural;
  private String m_strQcSemanticsIdNaturalURI;
  private String m_strQcSemanticsIdLegalURI;
  private boolean m_bIsQcSemanticsIdLegal;
  private boolean m_bIsQcEuPDS;
  private String m_strQcEuPDSURL;
  private String m_strQcEuPDSLanguage;
  private boolean m_bIsQcEuType;
  private boolean m_bIsQcEuTypeESign;
  private boolean m_bIsQcEuTypeESeal;
  private boolean m_bIsQcEuTypeWeb;
  /**
   * Stays 0 when QcCaRetentionPeriod is absent, which cannot be told apart from a received value
   * of 0.
   */
  private int m_iQcCaRetentionPeriod;
  private String m_strQcCurrency;
  private String m_strQcAmount;
  private String m_strQcExponent;

  /**
   * The EPES policy strings are copied as received from the Properties map.
   */
  private String m_strEpesSigPolicyId;
  private String m_strEpesSigPolicyUri;
  private String m_strEpesSigPolicyUserNotice;

  private String m_strSignatureType;

  /**
   * TSA details and the LEI values are stored as raw strings from the Properties map.
   */
  private String m_strTSAName;
  private String m_strTSAHashAlgorithm;
  private String m_strTSATime;
  private String m_strLEINumber;

private String m_strLEIRole;

  /**
   * Creates verification info from response properties; only keys that are
   * present are taken over.
   * 
   * @param a_objProperties
   */
  public VerifyInfo(Properties a_objProperties)
  {
    // Each key is checked with get before copying, so a missing key leaves its field at the
    // default; values are cast to String, so a non-String value in the map throws
    // ClassCastException.
    if (a_objProperties.get("Content-Type") != null)
      this.m_strContentType = (String) a_objProperties.get("Content-Type");

    if (a_objProperties.get("Content-ID") != null)
      this.m_strSignatureId = (String) a_objProperties.get("Content-ID");

    if (a_objProperties.get("Assertion-Status") != null)
      this.m_strSignatureStatus = (String) a_objProperties.get("Assertion-Status");

    if (a_objProperties.get("Verification-Time") != null)
    {
      // The text is parsed by Util.convertStringToDate and placed in a new Calendar from
      // Calendar.getInstance, which starts in the default time zone and locale and then takes that
      // instant.
      Date dt_verificationTime = Util.convertStringToDate((String) a_objProperties.get("Verification-Time"));
      this.m_objCalanderVerificationTimeInfo = Calendar.getInstance();
      this.m_objCalanderVerificationTimeInfo.setTime(dt_verificationTime);
    }

    if (a_objProperties.get("Signing-Time") != null)
    {
      // Signing time is handled the same way as verification time, in its own Calendar instance.
      Date dt_signingTime = Util.convertStringToDate((String) a_objProperties.get("Signing-Time"));
      this.m_objCalanderSigningTimeInfo = Calendar.getInstance();
      this.m_objCalanderSigningTimeInfo.setTime(dt_signingTime);
    }

    if (a_objProperties.get("Signer-Identity") != null)
      this.m_strSignerDN = (String) a_objProperties.get("Signer-Identity");

    // Unlike the two times above, the validity dates are not converted.
    if (a_objProperties.get("Valid-From") != null)
      this.m_strValidFrom = (String) a_objProperties.get("Valid-From");

    if (a_objProperties.get("Valid-To") != null)
      this.m_strValidTo = (String) a_objProperties.get("Valid-To");

    if (a_objProperties.get("Serial-Number") != null)
      this.m_strSerialNumber = (String) a_objProperties.get("Serial-Number");

    if (a_objProperties.get("Crl-Number") != null)
      this.m_strCrlNumber = (String) a_objProperties.get("Crl-Number");

    if (a_objProperties.get("Issuer-Name") != null)
      this.m_strIssuerName = (String) a_objProperties.get("Issuer-Name");

    if (a_objProperties.get("Signer-Certificate") != null)
      this.m_strCertificate = (String) a_objProperties.get("Signer-Certificate");

    if (a_objProperties.get("Failure-Reason") != null)
      this.m_strFailureReason = (String) a_objProperties.get("Failure-Reason");

    // Boolean.valueOf yields true only for "true" ignoring case; any other text such as "yes" or
    // "1" gives false, the same as an absent key.
    if (a_objProperties.get("QcEuCompliance") != null)
      this.m_bIsQcCompliance = Boolean.valueOf((String)a_objProperties.get("QcEuCompliance"));

    if (a_objProperties.get("QcEuSSCD") != null)
      this.m_bIsQcSSCD = Boolean.valueOf((String)a_objProperties.get("QcEuSSCD"));

    // Integer.valueOf turns "30" into 30, which is then unboxed into the int field; text such as
    // "ten" or an empty value throws NumberFormatException and ends construction.
    if (a_objProperties.get("QcCaRetentionPeriod") != null)
      this.m_iQcCaRetentionPeriod = Integer.valueOf((String)a_objProperties.get("QcCaRetentionPeriod"));

    if (a_objProperties.get("QcCurrency") != null)
      this.m_strQcCurrency = (String) a_objProperties.get("QcCurrency");

    if (a_objProperties.get("QcAmount") != null)
      this.m_strQcAmount = (String) a_objProperties.get("QcAmount");

    if (a_objProperties.get("QcExponent") != null)
      this.m_strQcExponent = (String) a_objProperties.get("QcExponent");

    if (a_objProperties.get("SemanticsInformation") != null)
      this.m_bIsQcSemanticsInfo = Boolean.valueOf((String)a_objProperties.get("SemanticsInformation"));

    if (a_objProperties.get("SemanticsId-Natural") != null)
      this.m_bIsQcSemanticsIdNatural = Boolean.valueOf((String)a_objProperties.get("SemanticsId-Natural"));

    if (a_objProperties.get("SemanticsId-Legal") != null)
      this.m_bIsQcSemanticsIdLegal = Boolean.valueOf((String)a_objProperties.get("SemanticsId-Legal"));

    // URI strings are stored apart from their flags, so a URI can be present while the matching
    // flag is false.
    if (a_objProperties.get("SemanticsId-Natural-URI") != null)
      this.m_strQcSemanticsIdNaturalURI = (String) a_objProperties.get("SemanticsId-Natural-URI");

    if (a_objProperties.get("SemanticsId-Legal-URI") != null)
      this.m_strQcSemanticsIdLegalURI = (String) a_objProperties.get("SemanticsId-Legal-URI");

    if (a_objProperties.get("QcEuPDS") != null)
      this.m_bIsQcEuPDS = Boolean.valueOf((String)a_objProperties.get("QcEuPDS"));

    if (a_objProperties.get("QcEuPDS-URL") != null)
      this.m_strQcEuPDSURL = (String) a_objProperties.get("QcEuPDS-URL");

    if (a_objProperties.get("QcEuPDS-Language") != null)
      this.m_strQcEuPDSLanguage = (String) a_objProperties.get("QcEuPDS-Language");

    if (a_objProperties.get("QcEuType") != null)
      this.m_bIsQcEuType = Boolean.valueOf((String)a_objProperties.get("QcEuType"));

    if (a_objProperties.get("QcEuTypeESign") != null)
      this.m_bIsQcEuTypeESign = Boolean.valueOf((String)a_objProperties.get("QcEuTypeESign"));

    if (a_objProperties.get("QcEuTypeESeal") != null)
      this.m_bIsQcEuTypeESeal = Boolean.valueOf((String)a_objProperties.get("QcEuTypeESeal"));

    if (a_objProperties.get("QcEuTypeWeb") != null)
      this.m_bIsQcEuTypeWeb = Boolean.valueOf((String)a_objProperties.get("QcEuTypeWeb"));

    // Keys are matched exactly and case-sensitively, so these underscore names must appear in the
    // map in this form.
    if (a_objProperties.get("EPES_SIG_POLICY_ID") != null)
      this.m_strEpesSigPolicyId = (String) a_objProperties.get("EPES_SIG_POLICY_ID");

    if (a_objProperties.get("EPES_SP_URI") != null)
      this.m_strEpesSigPolicyUri = (String) a_objProperties.get("EPES_SP_URI");

    if (a_objProperties.get("EPES_SP_USER_NOTICE") != null)
      this.m_strEpesSigPolicyUserNotice = (String) a_objProperties.get("EPES_SP_USER_NOTICE");

    if (a_objProperties.get("Signature-Type") != null)
      this.m_strSignatureType = (String) a_objProperties.get("Signature-Type");

    if (a_objProperties.get("Tsa-Name") != null)
      this.m_strTSAName = (String) a_objProperties.get("Tsa-Name");

    if (a_objProperties.get("Tsa-Hash-Algorithm") != null)
      this.m_strTSAHashAlgorithm = (String) a_objProperties.get("Tsa-Hash-Algorithm");

    // The timestamp time stays a string, unlike the signing and verification times.
    if (a_objProperties.get("Timestamp-Time") != null)
      this.m_strTSATime = (String) a_objProperties.get("Timestamp-Time");

    if (a_objProperties.get("LEI-Number") != null)
      this.m_strLEINumber = (String) a_objProperties.get("LEI-Number");

    if (a_objProperties.get("LEI-Role") != null)
        this.m_strLEIRole = (String) a_objProperties.get("LEI-Role");
  }
  /**
   * Creates verification info from a verification protocol result.
   * 
   * @param a_objVerifyInfoType
   */
  public VerifyInfo(VerifyInfoType a_objVerifyInfoType)
  {
    // Id, status and name are read without checks; the status is the value() text of the returned
    // assertion status.
    this.m_strSignatureId = a_objVerifyInfoType.getId();
    this.m_strSignatureStatus = a_objVerifyInfoType.getAssertionStatus().value();
    this.m_strSignerDN = a_objVerifyInfoType.getName();

    // The certificate is taken whenever CertificateValidityInfo exists, even without ValidityInfo,
    // while ThisUpdate and NextUpdate need both levels to be present.
    if (a_objVerifyInfoType.getCertificateValidityInfo() != null)
    {
      if (a_objVerifyInfoType.getCertificateValidityInfo().getValidityInfo() != null)
      {
        this.m_strThisUpdate =
            a_objVerifyInfoType.getCertificateValidityInfo().getValidityInfo().getThisUpdate();
        this.m_strNextUpdate =
            a_objVerifyInfoType.getCertificateValidityInfo().getValidityInfo().getNextUpdate();
      }

      this.m_strCertificate = a_objVerifyInfoType.getCertificateValidityInfo().getCertificate();
    }

    // Without SignatureAuxInfo the response item list stays null, so getResponseItems then returns
    // null rather than an empty list.
    if (a_objVerifyInfoType.getSignatureAuxInfo() != null)
    {
      java.util.List lst_responseItemType = a_objVerifyInfoType.getSignatureAuxInfo().getResponseItem();
      // Sized to the input count as an upper bound, because items without an id are dropped.
      this.m_lstResponseItem = new ArrayList(lst_responseItemType.size());

      for (int i_Index = 0; i_Index < lst_responseItemType.size(); i_Index++)
      {
        ResponseItemType obj_responseItemType = (ResponseItemType) lst_responseItemType.get(i_Index);

        // For example, three input items where the second has no id give a two-element list
        // holding the first and third.
        if (obj_responseItemType.getId() != null)
        {
          ResponseItem obj_responseItem = new ResponseItem(obj_responseItemType.getId().value());

          // Only the first non-null value among base64, string, certificate and integer is passed,
          // in that order; an item with none of them is still added, carrying only its id.
          if (obj_responseItemType.getBase64Value() != null)
          {
            obj_responseItem.setResponseItemValue(obj_responseItemType.getBase64Value(), "BASE64");
          }
          else if (obj_responseItemType.getStringValue() != null)
          {
            obj_responseItem.setResponseItemValue(obj_responseItemType.getStringValue(), "STRING");
          }
          else if (obj_responseItemType.getCertificate() != null)
          {
            // For the certificate kind, the X509Certificate content of the certificate element is
            // passed.
            obj_responseItem.setResponseItemValue(obj_responseItemType.getCertificate()
                .getX509Certificate(), "CERTIFICATE");
          }
          else if (obj_responseItemType.getIntValue() != null)
          {
            obj_responseItem.setResponseItemValue(obj_responseItemType.getIntValue(), "INTEGER");
          }

          this.m_lstResponseItem.add(obj_responseItem);
        }
      }
    }

    // Kept as an XMLGregorianCalendar and converted only when getHistoricalValidation is called.
    if (a_objVerifyInfoType.getHistoricalValidationTimeInstant() != null)
    {
      this.m_calHistoricalValidation = a_objVerifyInfoType.getHistoricalValidationTimeInstant();
    }

    // Copied as is, so the field stays null when the result has no failure reason.
    this.m_strFailureReason = a_objVerifyInfoType.getFailureReason();
  }

  /**
   * Creates verification info from a PEPPOL DSS result.
   * 
   * @param a_objVerifyInfoType
   */
  public VerifyInfo(com.dalvovia.adss.protocol.dss.peppol.VerifyInfoType a_objVerifyInfoType)
  {
    // All four quality levels are read from the same quality level element.
    this.m_strSignatureId = a_objVerifyInfoType.getId();
    this.m_strSignatureStatus = a_objVerifyInfoType.getAssertionStatus().value();
    this.m_strCertificateQualityLevel = a_objVerifyInfoType.getQualityLevel().getCertificateQuality();
    this.m_strHashAlgQualityLevel = a_objVerifyInfoType.getQualityLevel().getHashAlgQuality();
    this.m_strIndependentAssuranceLevel = a_objVerifyInfoType.getQualityLevel().getIndependentAssurance();
    this.m_strPublicKeyAlgQualityLevel = a_objVerifyInfoType.getQualityLevel().getPublicKeyAlgQuality();

    // A null response item list leaves m_lstResponseItem null, as in the other protocol
    // constructor.
    if (a_objVerifyInfoType.getResponseItem() != null)
    {
      java.util.List lst_responseItemType = a_objVerifyInfoType.getResponseItem();
      this.m_lstResponseItem = new ArrayList(lst_responseItemType.size());

      for (int i_Index = 0; i_Index < lst_responseItemType.size(); i_Index++)
      {
        com.dalvovia.adss.protocol.dss.peppol.ResponseItemType obj_responseItemType;
        obj_responseItemType = (com.dalvovia.adss.protocol.dss.peppol.ResponseItemType) lst_responseItemType
            .get(i_Index);

        // Null entries and entries without an id are skipped, so the result may be shorter than
        // the input.
        if (obj_responseItemType != null && obj_responseItemType.getId() != null)
        {
          ResponseItem obj_responseItem = new ResponseItem(obj_responseItemType.getId().value());

          // An empty base64 list counts as no base64 value, so such an item falls through to the
          // string and integer checks.
          if (obj_responseItemType.getBase64Value() != null
              && obj_responseItemType.getBase64Value().size() > 0)
          {
            // Ids are compared ignoring case, so "x509crl" and "X509CRL" take the same path; any
            // other id with base64 content keeps only its first entry, as BASE64.
            if (obj_responseItemType.getId().value().equalsIgnoreCase("X509CertificateChain")
                || obj_responseItemType.getId().value().equalsIgnoreCase("X509CRL")
                || obj_responseItemType.getId().value().equalsIgnoreCase("OCSP"))
            {
              // Every base64 entry is copied, in order, into a new list.
              java.util.List list_certsOrCrls = new ArrayList();

              for (int i_Count = 0; i_Count < obj_responseItemType.getBase64Value().size(); i_Count++)
              {
                list_certsOrCrls.add(obj_responseItemType.getBase64Value().get(i_Count));
              }

              if (obj_responseItemType.getId().value().equalsIgnoreCase("X509CRL")
                  || obj_responseItemType.getId().value().equalsIgnoreCase("OCSP"))
              {
                // For CRL and OCSP items the first entry is passed as BASE64 and then the whole
                // list as CRL_OCSP, in that order; with three CRLs the list holds all three and
                // the first also goes as BASE64.
                obj_responseItem.setResponseItemValue(obj_responseItemType.getBase64Value().get(0),
                    "BASE64");
                obj_responseItem.setResponseItemValue(list_certsOrCrls, "CRL_OCSP");
              }
              else
              {
                // A certificate chain is passed whole as CERTIFICATE, and its first entry, encoded
                // by Util.encode, becomes the value getCertificate returns.
                obj_responseItem.setResponseItemValue(list_certsOrCrls, "CERTIFICATE");
                try
                {
                  this.m_strCertificate = Util.encode(obj_responseItemType.getBase64Value().get(0));
                }
                catch (Exception e)
                {
                }
              }
            }
            else
            {
              obj_responseItem.setResponseItemValue(obj_responseItemType.getBase64Value().get(0), "BASE64");
            }
          }
          else if (obj_responseItemType.getStringValue() != null)
          {
            // A string value is stored as STRING whatever the id; only the SUBJECT id also sets
            // the DN below.
            obj_responseItem.setResponseItemValue(obj_responseItemType.getStringValue(), "STRING");

            if (obj_responseItemType.getId().value().equalsIgnoreCase("SUBJECT"))
            {
              // The SUBJECT id, in any case, is the only source of the signer DN here, so the DN
              // stays null without it and a later SUBJECT item overwrites an earlier one.
              this.m_strSignerDN = obj_responseItemType.getStringValue();
            }
          }
          else if (obj_responseItemType.getIntValue() != null)
          {
            // Integer values are reached only when there is neither non-empty base64 content nor a
            // string.
            obj_responseItem.setResponseItemValue(obj_responseItemType.getIntValue(), "INTEGER");
          }

          this.m_lstResponseItem.add(obj_responseItem);
        }
      }
    }

    // Copied as is, so it may be null.
    this.m_strFailureReason = a_objVerifyInfoType.getFailureReason();
  }

  /**
   * This method returns SignatureId
   * 
   * @return string
   */
  public String getSignatureId()
  {
    return this.m_strSignatureId;

  }

  /**
   * Gets signature failure reason
   * 
   * @return the reason of signature validation failure (if it is invalid or ..
   *         indeterminate)
   */
  public String getFailureReason()
  {
    return this.m_strFailureReason;
  }

  /**
   * Gets signer's distinguished name
   * 
   * @return the distinguished name of the signer
   */
  public String getSignerDN()
  {
    // Set by the Properties and protocol constructors, and by the PEPPOL one only through a
    // SUBJECT item.
    return m_strSignerDN;
  }

  /**
   * Gets this update of a CRL
   * 
   * @return the thisUpdate of a CRL
   */
  public String getThisUpdate()
  {
    // Only the protocol constructor sets this, and only when ValidityInfo was present; otherwise
    // null.
    return m_strThisUpdate;
  }

  /**
   * Gets next update of a CRL
   * 
   * @return the nextUpdate of a CRL
   */
  public String getNextUpdate()
  {
    return m_strNextUpdate;
  }


  /**
   * Returns signer's certificate
   * 
   * @return signer's certificate as a string
   */
  public String getCertificate()
  {
    // Comes from Signer-Certificate, from the protocol certificate validity info, or from the
    // first entry of a PEPPOL certificate chain, depending on the constructor used.
    return m_strCertificate;
  }

  /**
   * Returns historical validation time
   * 
   * @return the historical validation time
   */
  public Calendar getHistoricalValidation()
  {
    // The conversion by Util.convertXmlCalendar is redone on each call; the field is set only by
    // the protocol constructor when the result had a historical time.
    return Util.convertXmlCalendar(m_calHistoricalValidation);
  }

  /**
   * This method returns Signature Status
   * 
   * @return string
   */
  public String getSignatureStatus()
  {
    return m_strSignatureStatus;
  }

  /**
   * This method returns ResponseItem
   * 
   * @return ArrayList
   */
  public ArrayList getResponseItems()
  {
    // Returns the internal list itself, so changes made by a caller show up in this object; it is
    // null after the Properties constructor and whenever no list was built.
    return m_lstResponseItem;
  }

  /**
   * This method returns Certificate Quality Level
   * 
   * @return string
   */
  public String getCertificateQualityLevel()
  {
    // Null unless this object came from the PEPPOL constructor.
    return this.m_strCertificateQualityLevel;
  }

  /**
   * This method returns Independent Assurance Level
   * 
   * @return string
   */
  public String getIndependentAssuranceLevel()
  {
    return this.m_strIndependentAssuranceLevel;
  }

  /**
   * This method returns Hash Algorithm Quality Level
   * 
   * @return string
   */
  public String getHashAlgoQualityLevel()
  {
    return this.m_strHashAlgQualityLevel;
  }

  /**
   * This method returns PublicKey Algorithm Quality Level
   * 
   * @return string
   */
  public String getPublicKeyAlgoQualityLevel()
  {
    return this.m_strPublicKeyAlgQualityLevel;
  }

  /**
   * This method returns Certificate SerialNumber
   * 
   * @return string
   */
  public String getCertificateSerialNumber()
  {
    // Null unless Serial-Number was in the Properties map.
    return this.m_strSerialNumber;
  }

  /**
   * This method returns the revocation number for CRL
   * 
   * @return CRLNumber
   */
  public String getCrlNumber()
  {
    return this.m_strCrlNumber;
  }

  /**
   * This method returns IssuerName
   * 
   * @return string
   */
  public String getIssuerName()
  {
    return this.m_strIssuerName;
  }

  /**
   * This method returns Content Type
   * 
   * @return string
   */
  public String getContentType()
  {
    return this.m_strContentType;
  }

  /**
   * This method returns VerificationTimeInfo
   * 
   * @return Calendar
   */
  public Calendar getVerificationTimeInfo()
  {
    // Returns the stored Calendar itself, so changing it changes this object's value; null unless
    // Verification-Time was given.
    return this.m_objCalanderVerificationTimeInfo;
  }

  /**
   * This method returns Signing Time
   * 
   * @return Calendar
   */
  public Calendar getSigningTimeInfo()
  {
    // Same sharing as the verification time; null unless Signing-Time was given.
    return this.m_objCalanderSigningTimeInfo;
  }

  /**
   * Returned exactly as received from Valid-From; null when absent.
   */
  public String getValidFrom()
  {
        return m_strValidFrom;
  }

  public String getValidTo()
  {
    return m_strValidTo;
  }

  /**
   * False when QcEuCompliance was absent or did not read "true".
   */
  public boolean isQcCompliance()
  {
    return m_bIsQcCompliance;
  }

  public boolean isQcSSCD()
  {
    return m_bIsQcSSCD;
  }

  /**
   * Returns 0 when QcCaRetentionPeriod was not supplied.
   */
  public int getQcCaRetentionPeriod()
  {
    return m_iQcCaRetentionPeriod;
  }

  public String getQcCurrency()
  {
    return m_strQcCurrency;
  }

  /**
   * Amount and exponent are returned as separate strings and are not combined here.
   */
  public String getQcAmount()
  {
    return m_strQcAmount;
  }

  public String getQcExponent()
  {
    return m_strQcExponent;
  }

  public boolean isQcSemanticsInfo()
  {
    return m_bIsQcSemanticsInfo;
  }

  public boolean isQcSemanticsIdNatural()
  {
    return m_bIsQcSemanticsIdNatural;
  }

  public String getQcSemanticsIdNaturalURI()
  {
    return m_strQcSemanticsIdNaturalURI;
  }

  public String getQcSemanticsIdLegalURI()
  {
    return m_strQcSemanticsIdLegalURI;
  }

  public boolean isQcSemanticsIdLegal()
  {
    return m_bIsQcSemanticsIdLegal;
  }

  public boolean isQcEuPDS()
  {
    return m_bIsQcEuPDS;
  }

  public String getQcEuPDSURL()
  {
    return m_strQcEuPDSURL;
  }

  public String getQcEuPDSLanguage()
  {
    return m_strQcEuPDSLanguage;
  }

  public boolean isQcEuType()
  {
    return m_bIsQcEuType;
  }

  public boolean isQcEuTypeESign()
  {
    return m_bIsQcEuTypeESign;
  }

  public boolean isQcEuTypeESeal()
  {
    return m_bIsQcEuTypeESeal;
  }

  /**
   * True only when QcEuTypeWeb read "true" in any case, like the other type flags.
   */
  public boolean iQcEuTypeWeb()
  {
    return m_bIsQcEuTypeWeb;
  }

  /**
   * Null unless EPES_SIG_POLICY_ID was in the Properties map.
   */
  public String getEpesSignaturePolicyId()
  {
    return m_strEpesSigPolicyId;
  }

  public String getEpesSignaturePolicyUri()
  {
    return m_strEpesSigPolicyUri;
  }

  public String getEpesSignaturePolicyUserNotice()
  {
    return m_strEpesSigPolicyUserNotice;
  }

  public String getSignatureType()
  {
    return m_strSignatureType;
  }

  public String getTSAName()
  {
    return m_strTSAName;
  }

  public String getTSAHashAlgorithm()
  {
    return m_strTSAHashAlgorithm;
  }

  /**
   * Returns the raw Timestamp-Time text, not a Calendar.
   */
  public String getTSATime()
  {
    return m_strTSATime;
  }
  
  /**
   * Null unless LEI-Number was supplied.
   */
  public String getLeiNumber()
  {
    return m_strLEINumber;
  }
  
/**
 * Null unless LEI-Role was supplied.
 */
public String getLeiRole()
{
      return m_strLEIRole;
}
}
