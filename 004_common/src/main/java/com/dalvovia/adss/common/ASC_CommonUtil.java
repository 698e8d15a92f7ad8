package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class ASC_CommonUtil {

  /**
   * Builds "yyyy-MM-dd HH:mm:ss" in the JVM default time zone. Month, day, hour, minute and second
   * are zero-padded to two digits, but the year is not padded.
   */
  public static String composeDateYYYYMMDD(Date a_dtDate) throws Exception {

    GregorianCalendar dt_CurrentTime = new GregorianCalendar();
    dt_CurrentTime.setTime(a_dtDate);

    String str_date = String.valueOf(dt_CurrentTime.get(Calendar.YEAR));
    // Calendar.MONTH is zero-based, so a value of 2 becomes "03".
    String str_month = String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1);
    int month = Integer.parseInt(str_month);
    if (month < 10) {
      str_month = "0" + str_month;
    }
    str_date = str_date + "-" + str_month;

    String strday = String.valueOf(dt_CurrentTime.get(Calendar.DAY_OF_MONTH));
    int day = Integer.parseInt(strday);
    if (day < 10) {
      strday = "0" + strday;
    }
    str_date = str_date + "-" + strday;

    // HOUR_OF_DAY runs from 0 to 23, giving a 24-hour clock. An hour of 7 becomes "07".
    String strhours = String.valueOf(dt_CurrentTime.get(Calendar.HOUR_OF_DAY)).trim();
    int hours = Integer.parseInt(strhours);
    if (hours < 10) {
      strhours = "0" + strhours;
    }
    str_date = str_date + " " + strhours;

    String strminutes = String.valueOf(dt_CurrentTime.get(Calendar.MINUTE)).trim();
    int minutes = Integer.parseInt(strminutes);
    if (minutes < 10) {
      strminutes = "0" + strminutes;
    }
    str_date = str_date + ":" + strminutes;

    String strsec = String.valueOf(dt_CurrentTime.get(Calendar.SECOND)).trim();
    int sec = Integer.parseInt(strsec);
    if (sec < 10) {
      strsec = "0" + strsec;
    }
    str_date = str_date + ":" + strsec;

    return str_date;
  }

  /**
   * Rounds half up with Math.round after scaling. For example, 1536 bytes with 2 places gives 1.5,
   * and 1000 bytes with 2 places gives 97.65625, rounded to 98, so 0.98. A negative place count
   * rounds to tens, hundreds and so on.
   */
  public static double convertBytesToKB(int a_iByteCount, int a_iDecimalPlaces) throws Exception {
    /*
      a_iByteCount is the number of bytes
      a_iDecimalPlaces is the number of decimal places to round the result to */
    double d_value = a_iByteCount * (1.0 / 1024.0);
    double d_point = Math.pow(10, a_iDecimalPlaces);
    d_value = d_value * d_point;
    double d_tmp = Math.round(d_value);
    return d_tmp / d_point;
  }

  /**
   * Formats the date as "yyyy-MM-dd HH:mm:ss z" in the JVM default time zone, e.g.
   * "2024-03-15 14:05:09 GMT".
   */
  public static String composeDateWithTimeZone(Date a_dtDate) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(a_dtDate);
  }

  /**
   * Returns the date of a_dtDate at the time of day "HH:mm" or "HH:mm:ss" (seconds and
   * milliseconds otherwise 0).
   */
  public static Date createDateObjectFromTime(Date a_dtDate, String a_strTime) {
    String[] arr_strTime = a_strTime.trim().split(":");
    Calendar obj_calendar = new GregorianCalendar();
    obj_calendar.setTime(a_dtDate);
    obj_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr_strTime[0]));
    obj_calendar.set(Calendar.MINUTE, arr_strTime.length > 1 ? Integer.parseInt(arr_strTime[1]) : 0);
    obj_calendar.set(Calendar.SECOND, arr_strTime.length > 2 ? Integer.parseInt(arr_strTime[2]) : 0);
    obj_calendar.set(Calendar.MILLISECOND, 0);
    return obj_calendar.getTime();
  }

  /**
   * Converts milliseconds to seconds rounded half up to the given decimal places, e.g. 1234.0
   * with 3 places gives 1.234.
   */
  public static double convertMillisToSeconds(Double a_dMillis, int a_iDecimalPlaces) {
    return new BigDecimal(a_dMillis.doubleValue() / 1000.0).setScale(a_iDecimalPlaces, RoundingMode.HALF_UP).doubleValue();
  }

  /**
   * Converts a size in bytes (decimal text) to kilobytes with two decimal places and the unit,
   * e.g. "1536" gives "1.5 KB".
   */
  public static String convertSizeIntoKB(String a_strBytes) throws Exception {
    return convertBytesToKB(Integer.parseInt(a_strBytes.trim()), 2) + " KB";
  }

  /**
   * Joins the values with commas and no spaces; null for a null or empty array.
   */
  public static String getCommaSeparatedString(String[] a_strArrValues) {
    if (a_strArrValues == null || a_strArrValues.length == 0) {
      return null;
    }
    return String.join(",", a_strArrValues);
  }

  /**
   * Returns the available items that are not selected, keeping the available items' order.
   */
  public static <K, V> Map<K, V> makeAvailableItemsMap(Map<K, V> a_mapAvailable, Map<K, V> a_mapSelected) {
    Map<K, V> map_result = new LinkedHashMap<K, V>();
    if (a_mapAvailable != null) {
      for (Map.Entry<K, V> obj_entry : a_mapAvailable.entrySet()) {
        if (a_mapSelected == null || !a_mapSelected.containsKey(obj_entry.getKey())) {
          map_result.put(obj_entry.getKey(), obj_entry.getValue());
        }
      }
    }
    return map_result;
  }

  /**
   * Tells whether the value holds a control character, which a DN attribute can't carry.
   */
  public static boolean rfcNotAllowedCharsContains(String a_strValue) {
    return a_strValue != null && a_strValue.chars().anyMatch(Character::isISOControl);
  }

  /**
   * Returns the DN with its RDNs separated by ", ", e.g. "CN=a,O=b" gives "CN=a, O=b". A value that
   * is not a DN is returned as it is.
   */
  public static String getFormattedDN(String a_strDN) {
    if (a_strDN == null) {
      return null;
    }
    try {
      List<Rdn> list_rdns = new LdapName(a_strDN).getRdns();
      StringBuilder str_dn = new StringBuilder();
      for (int i = list_rdns.size() - 1; i >= 0; i--) {
        str_dn.append(list_rdns.get(i).toString());
        if (i > 0) {
          str_dn.append(", ");
        }
      }
      return str_dn.toString();
    } catch (Exception ex) {
      return a_strDN;
    }
  }

  private static final String[][] KEY_USAGES = { { "digitalSignature", "Digital Signature" }, { "nonRepudiation", "Non Repudiation" },
      { "keyEncipherment", "Key Encipherment" }, { "dataEncipherment", "Data Encipherment" }, { "keyAgreement", "Key Agreement" },
      { "keyCertSign", "Certificate Signing" }, { "cRLSign", "CRL Signing" }, { "encipherOnly", "Encipher Only" },
      { "decipherOnly", "Decipher Only" } };

  private static final String[][] EXTENDED_KEY_USAGES = { { "1.3.6.1.5.5.7.3.1", "serverAuth", "Server Authentication" },
      { "1.3.6.1.5.5.7.3.2", "clientAuth", "Client Authentication" }, { "1.3.6.1.5.5.7.3.3", "codeSigning", "Code Signing" },
      { "1.3.6.1.5.5.7.3.4", "emailProtection", "Email Protection" }, { "1.3.6.1.5.5.7.3.8", "timeStamping", "Time Stamping" },
      { "1.3.6.1.5.5.7.3.9", "ocspSigning", "OCSP Signing" }, { "1.3.6.1.5.5.8.2.2", "iKEIntermediate", "IKE Intermediate" },
      { "2.5.29.37.0", "anyExtendedKeyUsage", "Any Extended Key Usage" } };

  /**
   * Returns the display name of a key usage, e.g. "digitalSignature" gives "Digital Signature";
   * an unknown value is returned as it is.
   */
  public static String getKeyUsagePrettyFormat(String a_strKeyUsage) {
    for (String[] arr_strUsage : KEY_USAGES) {
      if (arr_strUsage[0].equalsIgnoreCase(a_strKeyUsage.trim())) {
        return arr_strUsage[1];
      }
    }
    return a_strKeyUsage;
  }

  /**
   * Returns the display name of an extended key usage given by OID or name, e.g.
   * "1.3.6.1.5.5.7.3.2" or "clientAuth" gives "Client Authentication"; an unknown value is
   * returned as it is.
   */
  public static String getExtendedKeyUsagePrettyFormat(String a_strExtendedKeyUsage) {
    for (String[] arr_strUsage : EXTENDED_KEY_USAGES) {
      if (arr_strUsage[0].equals(a_strExtendedKeyUsage.trim()) || arr_strUsage[1].equalsIgnoreCase(a_strExtendedKeyUsage.trim())) {
        return arr_strUsage[2];
      }
    }
    return a_strExtendedKeyUsage;
  }

  /**
   * Reports the status of the certificate in the CertSafe settings to GlobalSign CertSafe, over
   * TLS with the settings' client certificate. Returns the HTTP status (200 or 201 when accepted).
   */
  public static int reportCertSafeStatus(com.dalvovia.adss.common.cert.ASC_CertSafeSettingsVO a_objSettings, ASC_LogManager a_objLogger) throws Exception {
    com.dalvovia.adss.common.cert.ASC_GlobalSignCertSafe obj_certSafe = new com.dalvovia.adss.common.cert.ASC_GlobalSignCertSafe(a_objLogger);
    if (a_objSettings.getCertSafeSslCertificate() != null && !a_objSettings.getCertSafeSslCertificate().isEmpty()) {
      obj_certSafe.setSslKey(ASC_KeyStoreManager.getPrivateKey(a_objSettings.getCertSafeSslCertificate(), 0, null));
      obj_certSafe.setSslClientCredentials(ASC_KeyStoreManager.getCertificateChain(a_objSettings.getCertSafeSslCertificate(), 0));
    }
    obj_certSafe.setCertSafeAccountName(a_objSettings.getCertSafeAccountName());
    obj_certSafe.setCertSafeUrl(a_objSettings.getCertSafeUrl());
    return obj_certSafe.reportCertificateStatus(a_objSettings.getCertificate(),
        getCertStatusByRevocationReason(a_objSettings.getRevocationReason()), a_objSettings.getRevocationReason());
  }

  /**
   * Returns the certificate status a revocation reason code leads to: "SUSPENDED" for
   * certificateHold (6), "ACTIVE" for removeFromCRL (8), "REVOKED" otherwise.
   */
  public static String getCertStatusByRevocationReason(String a_strReasonCode) {
    if ("6".equals(a_strReasonCode.trim())) {
      return "SUSPENDED";
    } else if ("8".equals(a_strReasonCode.trim())) {
      return "ACTIVE";
    }
    return "REVOKED";
  }

  /**
   * Returns a new unique id for a foreign master list.
   */
  public static String genrateForeignMasterListId() {
    return UUID.randomUUID().toString();
  }

  /**
   * Returns { ip address, host name } of the local network interface through which the database of
   * the connection is reached; the local host's when the database host cannot be told from the
   * connection URL.
   */
  public static String[] getNetworkIpAddress(Connection a_objConnection) throws Exception {
    InetAddress obj_address = InetAddress.getLocalHost();
    try {
      URI obj_uri = new URI(a_objConnection.getMetaData().getURL().substring("jdbc:".length()));
      if (obj_uri.getHost() != null && !InetAddress.getByName(obj_uri.getHost()).isLoopbackAddress()) {
        DatagramSocket obj_socket = new DatagramSocket();
        try {
          obj_socket.connect(InetAddress.getByName(obj_uri.getHost()), obj_uri.getPort() > 0 ? obj_uri.getPort() : 1);
          obj_address = obj_socket.getLocalAddress();
        } finally {
          obj_socket.close();
        }
      }
    } catch (Exception ex) {
      // the local host is used
    }
    return new String[] { obj_address.getHostAddress(), InetAddress.getLocalHost().getHostName() };
  }

  /**
   * Tells whether the licence with this signature value has been revoked by its issuer. The list
   * of revoked licences is kept by the licence issuer and is not part of this build, so no licence
   * can be cleared: this always fails with an exception (start-up stops, as for a revoked licence).
   */
  public static boolean checkCompanyRevocation(String a_strSignatureValue) throws Exception {
    throw new Exception("Licence revocation status cannot be checked: the licence issuer's revocation list is not available");
  }

  /**
   * Loads the secure information stored in the database (SECURE_INFO) into the security manager,
   * once the data encryption key the settings name, stored wrapped with the key encryption key
   * (AES key wrap with padding), is set in it.
   */
  public static void initSecurityManager(ASC_LogManager a_objLogger) throws Exception {
    ASC_CommonDAO obj_commonDAO = null;
    try {
      obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
      String str_dekAlias = obj_commonDAO.loadGlobalSetting("DATA_ENCRYPTING_KEY").getParameterValue();
      if (str_dekAlias != null && !str_dekAlias.isEmpty()) {
        Cipher obj_cipher = Cipher.getInstance("AES/KWP/NoPadding");
        obj_cipher.init(Cipher.DECRYPT_MODE, ASC_KeyStoreManager.getHmacKey(obj_commonDAO.loadGlobalSetting("KEY_ENCRYPTING_KEY").getParameterValue()));
        ASC_SecurityManager.setHouseRecordKeeper(obj_cipher.doFinal(ASC_Util.decode(((ServiceKey) obj_commonDAO.getRecordForId(ServiceKey.class, str_dekAlias)).getPrivateKey())));
      }
      ASC_SecurityManager.loadData(obj_commonDAO.loadSecureInfo());
      a_objLogger.logDebug("Secure information loaded");
    } finally {
      if (obj_commonDAO != null) {
        obj_commonDAO.clearSession();
        obj_commonDAO.closeSession("ADSS.Module.COMMON");
      }
    }
  }

  /**
   * Returns the archive date of the last archiving of the module's logs of the type, as
   * "yyyy-MM-dd HH:mm:ss", when records from a_strFromDate on ("yyyy-MM-dd HH:mm:ss") have been
   * archived; "" when they have not or no archiving took place.
   */
  public static String getLastArchiveDate(Connection a_objConnection, String a_strModule, String a_strLogType, String a_strFromDate) throws Exception {
    PreparedStatement obj_statement = a_objConnection.prepareStatement("SELECT LastArchiveDate FROM AutoArchiveLogSettings WHERE Module = ? AND LogType = ?");
    try {
      obj_statement.setString(1, a_strModule);
      obj_statement.setString(2, a_strLogType);
      ResultSet obj_result = obj_statement.executeQuery();
      if (obj_result.next() && obj_result.getTimestamp(1) != null) {
        SimpleDateFormat obj_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt_lastArchive = new Date(obj_result.getTimestamp(1).getTime());
        if (obj_format.parse(a_strFromDate).before(dt_lastArchive)) {
          return obj_format.format(dt_lastArchive);
        }
      }
      return "";
    } finally {
      obj_statement.close();
    }
  }

  /**
   * Returns the earliest date ("yyyy-MM-dd HH:mm:ss") from which the table still holds records
   * when a_strFromDate lies before it; a_strFromDate itself otherwise.
   */
  public static String checkFromDate(Connection a_objConnection, String a_strModule, String a_strTableName, String a_strColumnName,
      String a_strFromDate, String a_strLogType) throws Exception {
    Statement obj_statement = a_objConnection.createStatement();
    try {
      ResultSet obj_result = obj_statement.executeQuery("SELECT MIN(" + a_strColumnName + ") FROM " + a_strTableName);
      SimpleDateFormat obj_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      if (obj_result.next() && obj_result.getTimestamp(1) != null) {
        Date dt_min = new Date(obj_result.getTimestamp(1).getTime());
        if (obj_format.parse(a_strFromDate).before(dt_min)) {
          return obj_format.format(dt_min);
        }
      }
      return a_strFromDate;
    } finally {
      obj_statement.close();
    }
  }

  /**
   * Returns the certificates of a record: its own (getCertificate) or those of the certificate
   * records it holds (e.g. a key's service certificates, a profile's authoriser certificates, a
   * test case's certificate).
   */
  private static List<X509Certificate> getRecordCertificates(Object a_objRecord) {
    List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
    for (Method obj_method : a_objRecord.getClass().getMethods()) {
      if (obj_method.getParameterCount() != 0 || !obj_method.getName().startsWith("get")) {
        continue;
      }
      try {
        if (obj_method.getName().equals("getCertificate") && obj_method.getReturnType() == String.class) {
          String str_cert = (String) obj_method.invoke(a_objRecord);
          if (str_cert != null && str_cert.trim().length() > 0) {
            list_certs.add(ASC_Util.decodeCertificate(str_cert));
          }
        } else if (obj_method.getName().endsWith("Certificates") && Collection.class.isAssignableFrom(obj_method.getReturnType())) {
          Collection col_records = (Collection) obj_method.invoke(a_objRecord);
          for (Object obj_record : col_records == null ? Collections.emptyList() : col_records) {
            list_certs.addAll(getRecordCertificates(obj_record));
          }
        } else if (obj_method.getName().endsWith("Certificate") && obj_method.getReturnType().getName().startsWith("com.dalvovia.adss.database.")) {
          Object obj_record = obj_method.invoke(a_objRecord);
          if (obj_record != null) {
            list_certs.addAll(getRecordCertificates(obj_record));
          }
        }
      } catch (Exception ex) {
        // a certificate that cannot be read is not counted
      }
    }
    return list_certs;
  }

  /**
   * Returns the records with a certificate expiring in between a_dtFrom (exclusive; none for
   * null) and a_dtTo (inclusive).
   */
  private static <T> List<T> getRecordsExpiringBetween(List<T> a_listRecords, Date a_dtFrom, Date a_dtTo) {
    List<T> list_result = new ArrayList<T>();
    for (T obj_record : a_listRecords == null ? Collections.<T>emptyList() : a_listRecords) {
      for (X509Certificate obj_cert : getRecordCertificates(obj_record)) {
        if ((a_dtFrom == null || obj_cert.getNotAfter().after(a_dtFrom)) && !obj_cert.getNotAfter().after(a_dtTo)) {
          list_result.add(obj_record);
          break;
        }
      }
    }
    return list_result;
  }

  private static Date daysFromNow(String a_strDays) {
    Calendar obj_calendar = new GregorianCalendar();
    obj_calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(a_strDays.trim()));
    return obj_calendar.getTime();
  }

  /**
   * Returns the records of the module (system users, trusted authorities, keys, ...) having a
   * certificate that has expired.
   */
  public static <T> List<T> getExpiredCertificates(List<T> a_listRecords, String a_strModule) {
    return getRecordsExpiringBetween(a_listRecords, null, new Date());
  }

  /**
   * Returns the records (e.g. client certificates) whose certificate has expired.
   */
  public static <T> List<T> getExpiredCertificates(Collection<T> a_colRecords) {
    return getRecordsExpiringBetween(new ArrayList<T>(a_colRecords), null, new Date());
  }

  /**
   * Returns the records (e.g. client certificates) whose certificate has expired by the given date.
   */
  public static <T> List<T> getExpiredCertificates(Collection<T> a_colRecords, Calendar a_objDate) {
    return getRecordsExpiringBetween(new ArrayList<T>(a_colRecords), null, a_objDate.getTime());
  }

  /**
   * Returns the system users whose certificate expires within the threshold (days) but has not
   * expired yet.
   */
  public static List<SystemUser> getTotalSystemUsersAboutToExpire(List<SystemUser> a_listSystemUsers, String a_strThresholdDays) {
    return getRecordsExpiringBetween(a_listSystemUsers, new Date(), daysFromNow(a_strThresholdDays));
  }

  /**
   * Returns the keys with a certificate that expires within the threshold (days) but has not
   * expired yet.
   */
  public static List<ServiceKey> getTotalKeysCertificatesAboutToExpire(List<ServiceKey> a_listServiceKeys, String a_strThresholdDays) {
    return getRecordsExpiringBetween(a_listServiceKeys, new Date(), daysFromNow(a_strThresholdDays));
  }

  /**
   * Returns the trusted authorities whose certificate expires within the console's
   * ALERT_CERTIFICATE_VALIDITY_THRESHOLD (days) but has not expired yet.
   */
  public static List<TrustedAuthority> extractTrustAnchorsWithCertsGoingToBeExpired(List<TrustedAuthority> a_listTrustedAuthorities) throws Exception {
    String str_threshold = ASC_Util.getResourceBundle("console", null).getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD");
    return getRecordsExpiringBetween(a_listTrustedAuthorities, new Date(), daysFromNow(str_threshold));
  }

  /**
   * Converts a 12-hour time ("hh:mm a", e.g. "02:30 PM") to 24-hour form ("HH:mm", e.g. "14:30").
   */
  public static String convertTo24HoursFormat(String a_strTime) throws ParseException {
    return new SimpleDateFormat("HH:mm").format(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(a_strTime.trim()));
  }
}
