package com.dalvovia.adss.console.ra.dao;

import com.dalvovia.adss.client.api.certification.CertificationRequest;
import com.dalvovia.adss.client.api.certification.CertificationResponse;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ra.dcm.ASC_ManageDeviceCertificatesForm;
import com.dalvovia.adss.console.ra.ec.ASC_ManageEndUserCertRequestForm;
import com.dalvovia.adss.console.ra.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessForm;
import com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileForm;
import com.dalvovia.adss.console.ra.svc.ASC_ManageServiceActionForm;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.RaCategory;
import com.dalvovia.adss.database.RaCategoryOperator;
import com.dalvovia.adss.database.RaCategoryOperatorPK;
import com.dalvovia.adss.database.RaCertificateRequest;
import com.dalvovia.adss.database.RaDevice;
import com.dalvovia.adss.database.RaDeviceIssuedCertificate;
import com.dalvovia.adss.database.RaEndUserIssuedCertificate;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.adss.database.RaProfileAttribute;
import com.dalvovia.adss.database.RaProfileAttributePK;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.RaTransactionLog;
import com.dalvovia.adss.database.RaTransactionLogsT;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.certificate.errors.ASC_Errors;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Works through the session and transaction helpers of ASC_GenericConsoleDAO: get,
 * getRecordsForQuery, insertRecord, updateRecord, deleteRecord, beginTrans, commitTrans and
 * getSession. The instance is bound to one module id through the constructor, and closeSession
 * passes the same id back, so both strings have to stay equal. Methods that open their own
 * transaction commit it before returning on success. The helpers deleteCategoryOperators,
 * updateDeviceAdminNameAndEmail, insertRaCertificateRequest and insertEndEntityCertManually open
 * none and run inside the transaction their caller already began.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO {

	/**
	 * Request status strings kept in RaCertificateRequest.status. The manual paths write APPROVED
	 * and DECLINED in upper case. updateDeviceCertificateRequest compares the form's status
	 * against them with equalsIgnoreCase, so a form value of 'approved' still takes the approval
	 * branch.
	 */
	public static final String RA_REQUEST_STATUS_PENDING = "PENDING";
    public static final String RA_REQUEST_STATUS_APPROVED = "APPROVED";
    public static final String RA_REQUEST_STATUS_DECLINED = "DECLINED";
    /**
     * Source value that getRaCertificateRequests(String, String) and
     * getRaEndUserCertificateRequests exclude with Restrictions.ne. Requests created here carry
     * other sources ('Meeting' for devices, 'MEETING' for end users), so they pass that filter. In
     * SQL a NULL source never satisfies '<>', so a request with no source is dropped by the same
     * filter.
     */
    public static final String RA_REQUEST_SOURCE = "SCEP";

    /**
     * Parameter ids of RaServiceSetting rows. When a row's parameter id matches one of these
     * case-insensitively, loadCertificateRequestProperties copies its value into the request
     * Properties under the same id. updateRaServiceSettings rewrites the first two.
     */
    public static final String RA_SERVICE_SETTING_RA_SERVICE_CERT = "RA_SERVICE_CERT";
    public static final String RA_SERVICE_SETTING_REQUEST_SIGNATURE = "REQUEST_SIGNATURE";
    public static final String RA_SERVICE_SETTING_CA_REQUEST_SIGNATURE = "CA_REQUEST_SIGNATURE";
    public static final String RA_SERVICE_SETTING_CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
    /**
     * Profile attribute id whose value is the client id of the certification service. It becomes
     * the originator id of every CertificationRequest built here and the relyingPartyId stored on
     * manually created requests. isRequiredDataExists refuses a bag in which it is missing.
     */
    public static final String CA_SERVICE_CLIENT_ID = "CA_SERVICE_CLIENT_ID";
    /**
     * Profile attribute holding the keystore alias of the SSL client certificate. In this class
     * only the end-user overload of loadCertificateRequestProperties reads it, and it stores the
     * value under the CA_SSL_CLIENT_CERT key so that the send methods pick it up.
     */
    public static final String CERTIFICATION_SERVICE_SSL_CLIENT_CERT = "CERTIFICATION_SERVICE_SSL_CLIENT_CERT";

    /**
     * Ids of RaProfileAttribute rows. The same strings serve as keys of the Properties bag, so a
     * profile attribute flows unchanged from the database into sendCreateCertificateRequest. That
     * method turns KEY_TYPE, KEY_SIZE, VALIDITY_PERIOD and VALIDITY_UNIT into profile overrides on
     * the CertificationRequest.
     */
    public static final String RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS = "CERTIFICATION_SERVICE_ADDRESS";
    public static final String RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE = "CERTIFICATION_SERVICE_PROFILE";
    public static final String RA_PROFILE_ATTRIBUTE_DISTINGUISHED_NAME = "DISTINGUISHED_NAME";
    public static final String RA_PROFILE_ATTRIBUTE_KEY_TYPE = "KEY_TYPE";
    public static final String RA_PROFILE_ATTRIBUTE_KEY_SIZE = "KEY_SIZE";
    public static final String RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD = "VALIDITY_PERIOD";
    public static final String RA_PROFILE_ATTRIBUTE_VALIDITY_UNIT = "VALIDITY_UNIT";
    public static final String RA_PROFILE_ATTRIBUTE_NOTIFICATION_CERT_RENEWAL = "NOTIFICATION_CERT_RENEWAL";
    public static final String RA_PROFILE_ATTRIBUTE_ALLOW_SYNC_CERT_GENERATION = "ALLOW_SYNC_CERT_GENERATION";
    /**
     * Properties key for the subject alternative name string in the '~'-separated 'key==values'
     * form that buildSubjectAltName produces.
     */
    public static final String SUBJECT_ALTERNATIVE_NAME = "SUBJECT_ALTERNATIVE_NAME";
    /**
     * Has the same text as RA_SERVICE_SETTING_CA_REQUEST_SIGNATURE. A service setting copied into
     * the Properties under one constant is therefore read back by the send methods under the
     * other. The value is a keystore alias for the request-signing key.
     */
    public static final String CA_REQUEST_SIGNATURE = "CA_REQUEST_SIGNATURE";
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * The module id given here names the session this DAO works on; closeSession releases it under
     * the same id.
     */
    public ASC_ConsoleDAO() throws Exception {
        // call super app id constructor.
        super("ADSS.Module.RA_SERVICE_CONSOLE");
    }

    @Override
    public void closeSession() {

        // Any exception while closing is logged and swallowed, so a caller cannot tell from this
        // method whether the session was released.
        try {
            // call super close session.
            super.closeSession("ADSS.Module.RA_SERVICE_CONSOLE");
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * @param a_query the query to fetch records.
     * @return
     */
    public List loadByQuery(String a_query) {

        // Returns null rather than throwing when the query fails, so callers must test for null as
        // well as for an empty list; getRaDeviceMaxID does both.
        try {
            return super.getRecordsForQuery(a_query);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * compute the next ra device id by incrementing the number of the maximum
     * existing id and prefixing it with "adss:ra:device:"; returns
     * adss:ra:device:001 when no device exists.
     *
     * @return
     */
    public String getRaDeviceMaxID() {

        // Sorting on length first matters because a plain string sort puts 'adss:ra:device:999'
        // after 'adss:ra:device:1000', since '9' is greater than '1'. That would make 999 look
        // like the maximum and hand out 1000 a second time.
        String str_query2 = "select dc.id from RaDevice as dc order by length(dc.id) desc, dc.id desc ";

        List list_devies = loadByQuery(str_query2);

        String str_oldData = null;
        String str_newData = null;

        // The first row holds the longest and then greatest id, hence the null test on the first
        // element. A failed query gives null from loadByQuery.
        if (list_devies != null && list_devies.size() > 0 && list_devies.get(0) != null) {

            str_oldData = list_devies.get(0).toString();
            // The numeric part is everything after the last colon, and an id without any colon is
            // parsed whole. A tail that is not an integer makes parseInt throw a
            // NumberFormatException, which this method does not catch.
            str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
            int i_newData = Integer.parseInt(str_newData.trim());

            // Increments first, then pads to three digits. 41 becomes "adss:ra:device:042", 9
            // becomes "adss:ra:device:010" and 999 becomes "adss:ra:device:1000". Ordering by
            // length first keeps the queried maximum in step with the numeric maximum.
            if (++i_newData <= 9) {
                str_newData = "adss:ra:device:00" + i_newData;
            } else if (i_newData <= 99) {
                str_newData = "adss:ra:device:0" + i_newData;
            } else {
                str_newData = "adss:ra:device:" + i_newData;
            }
        } else {
            str_newData = "adss:ra:device:001";
        }
        return str_newData;
    }

    /**
     * load ra device against the ra device id.
     *
     * @param a_id ra device id.
     * @return
     */
    public RaDevice loadRaDevice(String a_id) {

        // Any exception from the lookup is logged and turned into null, so a missing device and a
        // failed query look the same to the caller.
        try {
            return (RaDevice) super.get(RaDevice.class, a_id);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * load ra device against name .
     *
     * @param a_strName ra device Name.
     * @return
     */
    public Object loadRaDeviceByName(String a_strName) throws Exception {
        // The name is trimmed before comparison. uniqueResult returns null when no device has the
        // name and throws a Hibernate NonUniqueResultException when more than one does. A null
        // name throws a NullPointerException at trim.
        return super.getSession().createCriteria(RaDevice.class)
                .add(Restrictions.eq("name", a_strName.trim())).uniqueResult();
    }

    /**
     * load ra device against device distinguished name.
     *
     * @param a_strDeviceDn Device Distinguished Name.
     * @return
     */
    public Object loadRaDeviceByDeviceDn(String a_strDeviceDn) throws Exception {
        // Matches the stored DN exactly after trimming the argument. insertDevice and updateDevice
        // store DNs through ASC_CommonUtil.getFormattedDN, so the caller has to pass a DN in that
        // formatted shape to get a match.
        return super.getSession().createCriteria(RaDevice.class)
                .add(Restrictions.eq("deviceDn", a_strDeviceDn.trim())).uniqueResult();
    }

    public String getTotalRequestsForDevice(String a_strDeviceId, String a_strStatus) throws Exception {
        // Counts one device's requests in one status with a rowCount projection. uniqueResult
        // gives the count as a number, so a device with no such requests yields the string '0'.
        // Both arguments are trimmed and must be non-null.
        return super.getSession().createCriteria(RaCertificateRequest.class).setProjection(Projections.rowCount())
                .add(Restrictions.eq("device.id", a_strDeviceId.trim()))
                .add(Restrictions.eq("status", a_strStatus.trim())).uniqueResult().toString();
    }

    public String getTotalIssuedCertsForDevice(String a_strDeviceId) throws Exception {
        // Uses the same row-count pattern over issued certificates, joined through the raDeviceId
        // association; the result is the decimal count as text.
        return super.getSession().createCriteria(RaDeviceIssuedCertificate.class).setProjection(Projections.rowCount())
                .add(Restrictions.eq("raDeviceId.id", a_strDeviceId.trim())).uniqueResult().toString();
    }

    /**
     * insert ra device.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void insertDevice(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Builds a new RaDevice from the form and the acting user's SystemUser, then inserts it in
        // a transaction of its own. The device id is taken as given from the form;
        // getRaDeviceMaxID is one source of such ids.
        SystemUser obj_systemUser = getSystemUser(a_user);
        ASC_ManageDeviceCertificatesForm obj_deviceForm = (ASC_ManageDeviceCertificatesForm) form;
        RaDevice obj_device = new RaDevice();

        obj_device.setId(obj_deviceForm.getDeviceId());
        obj_device.setName(obj_deviceForm.getDeviceName());
        obj_device.setStatus(obj_deviceForm.getStatus());
        obj_device.setDescription(obj_deviceForm.getDeviceDetail());
        obj_device.setAdminName(obj_deviceForm.getAdminName());
        obj_device.setEmail(obj_deviceForm.getEmail());

        String str_deviceDn = obj_deviceForm.getDeviceDn();
        // String.replace swaps every occurrence, so 'CN=d,ST=Main 1' becomes 'CN=d,STREET=Main 1'
        // before getFormattedDN normalises it. A null or empty DN leaves deviceDn unset instead of
        // failing.
        if (str_deviceDn != null && !str_deviceDn.isEmpty()) {
            str_deviceDn = str_deviceDn.replace("ST=", "STREET=");
            obj_device.setDeviceDn(ASC_CommonUtil.getFormattedDN(str_deviceDn));
        }

        // Only a non-blank algorithm is copied, so a new device without one keeps the entity's
        // default; updateDevice writes null in that case instead.
        if (!ASC_Util.isNullOrEmpty(obj_deviceForm.getEncryptionAlgorithm())) {
            obj_device.setEncryptionAlgorithm(obj_deviceForm.getEncryptionAlgorithm());
        }

        obj_device.setIpAddress(obj_deviceForm.getIpAddress());
        obj_device.setProfileId(loadRaProfile(obj_deviceForm.getProfileId()));
        obj_device.setCreatedAt(a_date);
        obj_device.setSystemUserByCreatedBy(obj_systemUser);

        // The challenge password supplied by user is encrypted before storing it in database
        if (obj_deviceForm.getChallengePassword() != null && !obj_deviceForm.getChallengePassword().isEmpty()) {
            // A blank or null challenge password leaves devicePwd unset. Otherwise the trimmed
            // text is converted to bytes with the platform default charset and passed through
            // HouseKeeper.record. ASC_Util.encode then turns the result into the stored string.
            obj_device.setDevicePwd(ASC_Util.encode(HouseKeeper.record(obj_deviceForm.getChallengePassword().trim().getBytes())));
        }

        // The system user, form fields and profile are all read before the transaction starts, so
        // only the insert itself runs inside it.
        super.beginTrans();

        super.insertRecord(obj_device);

        super.commitTrans();
    }

    /**
     * update ra device.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void updateDevice(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Loads the stored device and overwrites its editable fields from the form; the id and
        // name are not changed here. loadRaDevice returns null on any failure, so the form's
        // device id must refer to an existing row.
        SystemUser obj_systemUser = getSystemUser(a_user);
        ASC_ManageDeviceCertificatesForm obj_deviceForm = (ASC_ManageDeviceCertificatesForm) form;
        RaDevice obj_device = loadRaDevice(obj_deviceForm.getDeviceId());

        // The flag is taken before anything changes because the password may be overwritten below.
        // It decides whether the HouseKeeper record is cleared after the commit.
        boolean b_pwdFoundinDB = obj_device.getDevicePwd() != null && !obj_device.getDevicePwd().isEmpty();

        obj_device.setStatus(obj_deviceForm.getStatus());
        obj_device.setDescription(obj_deviceForm.getDeviceDetail());
        obj_device.setAdminName(obj_deviceForm.getAdminName());
        obj_device.setEmail(obj_deviceForm.getEmail());
        String str_deviceDn = obj_deviceForm.getDeviceDn();
        // Unlike insertDevice, the DN is not null-checked here, so the form must carry one. It
        // gets the same ST= to STREET= rewrite and the same formatting.
        str_deviceDn = str_deviceDn.replace("ST=", "STREET=");
        obj_device.setDeviceDn(ASC_CommonUtil.getFormattedDN(str_deviceDn));
        obj_device.setIpAddress(obj_deviceForm.getIpAddress());

        // A blank algorithm on the form clears the stored one, so leaving the field empty on edit
        // removes a previously chosen algorithm.
        if (!ASC_Util.isNullOrEmpty(obj_deviceForm.getEncryptionAlgorithm())) {
            obj_device.setEncryptionAlgorithm(obj_deviceForm.getEncryptionAlgorithm());
        } else {
            obj_device.setEncryptionAlgorithm(null);
        }

        obj_device.setProfileId(loadRaProfile(obj_deviceForm.getProfileId()));

        // store the hidden challenge password when it is provided or when the password field is empty
        if (!obj_deviceForm.getChallengePasswordHidden().trim().equals("") || obj_deviceForm.getChallengePassword().trim().equals("")) {
            obj_device.setDevicePwd(ASC_Util.encode(HouseKeeper.record(obj_deviceForm.getChallengePasswordHidden().trim().getBytes())));
        }
        obj_device.setLastUpdatedAt(a_date);
        obj_device.setSystemUserByLastUpdatedBy(obj_systemUser);

        super.beginTrans();

        // The device update and the bulk admin-info update below share this transaction and are
        // committed together.
        super.updateRecord(obj_device);

        // A non-empty adminInfoChanged value is the mode ('BOTH', 'ADMINNAME' or 'EMAIL') that
        // updateDeviceAdminNameAndEmail uses to carry the new contact details over to other
        // devices.
        if (obj_deviceForm.getAdminInfoChanged() != null && !obj_deviceForm.getAdminInfoChanged().isEmpty()) {
            updateDeviceAdminNameAndEmail(obj_deviceForm);
        }
        super.commitTrans();

        // clear the device password record in HOUSE KEEPER when no password was stored in database before.
        if (!b_pwdFoundinDB) {
            // Runs only after the commit, and only when the device had no stored password before
            // this update. The record key joins the fixed prefix with the device id: id
            // 'adss:ra:device:007' gives 'RA_DEVICE_PASSWORD_adss:ra:device:007' in the
            // 'SECURE_INFO' home. The preserved subject that HouseKeeper returns is then passed to
            // setSecureInfo.
            HouseKeeper.clearHouseRecord("RA_DEVICE_PASSWORD_" + obj_device.getId(), "SECURE_INFO");
            setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
        }
    }

    /**
     * Propagates changed admin contact details across devices with HQL bulk updates. It opens no
     * transaction, so it must be called while one is open, as updateDevice does.
     */
    public void updateDeviceAdminNameAndEmail(ASC_ManageDeviceCertificatesForm a_form) {

        String str_mode = a_form.getAdminInfoChanged();

        String str_adminName = a_form.getAdminName();
        String str_email = a_form.getEmail();

        String str_adminNameOld = a_form.getAdminNameOld();
        String str_emailOld = a_form.getEmailOld();


        String str_qry = null;
        Query query = null;

        // The mode is compared case-insensitively. Each branch rewrites every RaDevice whose old
        // value matches, not only the device being edited. With mode 'EMAIL', old 'ops1' and new
        // 'ops2', every device whose email is 'ops1' receives 'ops2'. In 'BOTH' mode a device
        // changes only when both its old name and its old email match.
        if (str_mode.equalsIgnoreCase("BOTH")) {

            query = super.createQuery("UPDATE RaDevice SET adminName=:adminName,email=:email WHERE adminName=:adminNameOld AND email=:emailOld")
                    .setParameter("adminName", str_adminName).setParameter("email", str_email)
                    .setParameter("adminNameOld", str_adminNameOld).setParameter("emailOld", str_emailOld);

        } else if (str_mode.equalsIgnoreCase("ADMINNAME")) {

            query = super.createQuery("UPDATE RaDevice SET adminName=:adminName WHERE adminName=:adminNameOld")
                    .setParameter("adminName", str_adminName).setParameter("adminNameOld", str_adminNameOld);

        } else if (str_mode.equalsIgnoreCase("EMAIL")) {

            query = super.createQuery("UPDATE RaDevice SET email=:email WHERE email=:emailOld")
                    .setParameter("email", str_email).setParameter("emailOld", str_emailOld);

        }

        // executeUpdate runs directly in the database. As with any Hibernate bulk update, RaDevice
        // objects already loaded in the session keep their previous field values until they are
        // reloaded.
        query.executeUpdate();
    }

    /**
     * delete ra device.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void deleteDevice(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Deletes just the device row inside its own transaction; this method touches no related
        // request or issued certificate.
        ASC_ManageDeviceCertificatesForm obj_deviceForm = (ASC_ManageDeviceCertificatesForm) form;
        RaDevice obj_device = loadRaDevice(obj_deviceForm.getDeviceId());

        super.beginTrans();

        super.deleteRecord(obj_device);

        super.commitTrans();
    }

    /**
     * manually certify device.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void manuallyCertifyDevice(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Registers or updates the device when the form asks for it. It then creates an approved
        // request, asks the certification service to issue a certificate at once, and stores the
        // result as a RaDeviceIssuedCertificate.
        ASC_ManageDeviceCertificatesForm obj_deviceForm = (ASC_ManageDeviceCertificatesForm) form;
        SystemUser obj_user = getSystemUser(a_user);

        // dualControlMethod 'insert' (any case) inserts the device, and any other non-null value
        // updates it. Null means the device already exists and is used as stored. insertDevice and
        // updateDevice commit their own transactions, so the device stays persisted even if
        // certificate generation fails later.
        if (obj_deviceForm.getDualControlMethod() != null) {

            if (obj_deviceForm.getDualControlMethod().equalsIgnoreCase("insert")) {
                insertDevice(form, request, a_user, a_date);
            } else {
                updateDevice(form, request, a_user, a_date);
            }
        }

        RaCertificateRequest obj_raCertRequest = new RaCertificateRequest();

        // The device and profile are loaded again by id after the insert or update above, so the
        // request refers to rows that exist. The profile id must resolve, because
        // getProfile().getId() is dereferenced below.
        obj_raCertRequest.setDevice(loadRaDevice(obj_deviceForm.getDeviceId()));
        obj_raCertRequest.setProfile(loadRaProfile(obj_deviceForm.getProfileId()));
        obj_raCertRequest.setCertificateAlias(obj_deviceForm.getCertAlias());
        obj_raCertRequest.setRequestTime(a_date);
        obj_raCertRequest.setSource("Meeting");
        obj_raCertRequest.setStatus(RA_REQUEST_STATUS_APPROVED);

        // Copies the profile's CA_SERVICE_CLIENT_ID value, trimmed, into relyingPartyId. Without
        // that attribute the field stays unset, and isRequiredDataExists then rejects the request
        // for a missing originator id.
        Object obj_profileAttrib = getRaProfileAttribute(obj_raCertRequest.getProfile().getId(), CA_SERVICE_CLIENT_ID);
        if (obj_profileAttrib != null) {
            RaProfileAttribute obj_raProfileAttr = (RaProfileAttribute) obj_profileAttrib;

            obj_raCertRequest.setRelyingPartyId(obj_raProfileAttr.getAttributeValue().trim());
        }

        // The transaction opened here spans the request insert, the remote certification call and
        // the issued-certificate insert. commitTrans is reached only on the success branch, so the
        // new request is committed together with its certificate.
        super.beginTrans();

        super.insertRecord(obj_raCertRequest);

        String str_deviceDn = obj_deviceForm.getDeviceDn();
        str_deviceDn = str_deviceDn.replace("ST=", "STREET=");
        // The rewritten DN is put back into the form because loadCertificateRequestProperties
        // reads the DN from the form, formats it and stores it as DEVICE_DN.
        obj_deviceForm.setDeviceDn(str_deviceDn);

        Properties obj_props = loadCertificateRequestProperties(obj_deviceForm);

        // Validation runs after the request insert but before any remote call. It throws when the
        // address, originator id, alias or certification profile is missing, or when a DN in the
        // request or a PKCS10 subject does not match the device DN.
        isRequiredDataExists(obj_props, "CREATE");

        CertificationResponse obj_certificationResponse = sendCreateCertificateRequest(obj_props);

        if (obj_certificationResponse.isSuccessful()) {
            m_objLogManager.logInfo("Certificate generated successfully.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());

            RaDeviceIssuedCertificate obj_deviceCert = new RaDeviceIssuedCertificate();
            // A fresh RaCertificateRequest that holds only the id serves as the issued
            // certificate's reference to the request row just inserted.
            RaCertificateRequest detached_raCertReq = new RaCertificateRequest();
            detached_raCertReq.setId(obj_raCertRequest.getId());

            obj_deviceCert.setRaCertificateRequestId(detached_raCertReq);
            obj_deviceCert.setApprovedDate(a_date);
            obj_deviceCert.setCertAlias(obj_deviceForm.getCertAlias());
            // The PKCS12 is encoded without a null check here, so this path expects the service to
            // return one; updateDeviceCertificateRequest checks it first.
            obj_deviceCert.setPkcs12(ASC_Util.encode(obj_certificationResponse.getPKCS12()));

            X509Certificate obj_cert = obj_certificationResponse.getCertificate();
            // Serial number and names are stored only when a certificate came back. The serial is
            // the decimal form of the BigInteger, so 0x1A is stored as '26'; the searches convert
            // hex input to this form.
            if (obj_cert != null) {
                obj_deviceCert.setCertificate(ASC_Util.encode(obj_cert.getEncoded()));
                obj_deviceCert.setSerialNo(String.valueOf(obj_cert.getSerialNumber()));
                obj_deviceCert.setSubjectName(ASC_CommonUtil.getFormattedDN(obj_cert.getSubjectDN().getName()));
                obj_deviceCert.setIssuerSubjectName(ASC_CommonUtil.getFormattedDN(obj_cert.getIssuerDN().getName()));
            }
            obj_deviceCert.setCertificateChain(ASC_Util.encode(obj_certificationResponse.getPKCS7()));
            obj_deviceCert.setCreatedAt(a_date);
            // Certificates from this path are tagged 'FRESH' with keystore type 'SERVER'.
            // updateDeviceCertificateRequest picks 'CLIENT' instead when the request carried a
            // PKCS10.
            obj_deviceCert.setEnrollment("FRESH");
            obj_deviceCert.setRaDeviceId(loadRaDevice(obj_deviceForm.getDeviceId()));
            obj_deviceCert.setRaProfileId(loadRaProfile(obj_deviceForm.getProfileId()));
            obj_deviceCert.setStatus("ACTIVE");
            obj_deviceCert.setSystemUserByCreatedBy(obj_user);
            obj_deviceCert.setKeyStoreType("SERVER");

            super.insertRecord(obj_deviceCert);

            // The caller receives the generated issued-certificate id through the form's logId,
            // read after insertRecord has assigned it.
            obj_deviceForm.setLogId(obj_deviceCert.getId() + "");
            super.commitTrans();
        } else {
            m_objLogManager.logInfo("Failed to generate certificate.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
            m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
            throw new Exception("Failed to generate certificate.");
        }
    }

    /**
     * send create certificate request.
     *
     * @param a_objProps properties.
     * @throws Exception
     */
    public CertificationResponse sendCreateCertificateRequest(Properties a_objProps) throws Exception {

        // Turns the Properties bag into a CREATE CertificationRequest and sends it. Profile values
        // become attribute overrides, and optional signing and SSL credentials are fetched from
        // ASC_KeyStoreManager. Subject alternative names are decoded from the '~' string. The
        // response is returned whether or not it reports success, and callers check isSuccessful.
        String str_caAddress = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS);
        String str_certProfileId = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE);

        String str_keyType = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_KEY_TYPE);
        String str_keySize = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_KEY_SIZE);
        String str_validityPeriod = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD);
        String str_validityPeriodUnit = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_VALIDITY_UNIT);

        String str_orignatorId = a_objProps.getProperty(CA_SERVICE_CLIENT_ID);
        String str_certAlias = a_objProps.getProperty("CERTIFICATE_ALIAS");
        String str_pkcs12Password = a_objProps.getProperty("PFX_PASSWORD");
        String str_deviceDn = a_objProps.getProperty("DEVICE_DN");
        // Drops the space after each comma, so 'CN=d, O=x' becomes 'CN=d,O=x', the same compact
        // form that updateDeviceCertificateRequest writes.
        if (str_deviceDn != null && !str_deviceDn.isEmpty()) {
            str_deviceDn = str_deviceDn.replace(", ", ",");
        }
        String str_pkcs10 = a_objProps.getProperty("PKCS10");
        String str_end_user_dn = a_objProps.getProperty("END_USER_DN");

        String str_signRequest = a_objProps.getProperty(CA_REQUEST_SIGNATURE);
        String str_sslClientCert = a_objProps.getProperty(RA_SERVICE_SETTING_CA_SSL_CLIENT_CERT);

        // The request type is fixed to 'CREATE', and the alias from the properties names the
        // certificate to create.
        CertificationRequest obj_certificationRequest = new CertificationRequest(str_orignatorId, "CREATE", str_certAlias);
        obj_certificationRequest.setProfileId(str_certProfileId);
        // The PKCS12 password and the PKCS10 are added only when present. The PKCS10 property
        // holds the ASC_Util-encoded request text, so it is decoded back to bytes before being
        // attached.
        if (str_pkcs12Password != null && !str_pkcs12Password.isEmpty()) {
            obj_certificationRequest.setPkcs12Password(str_pkcs12Password);
        }
        if (str_pkcs10 != null && !str_pkcs10.isEmpty()) {
            byte[] arr_pkcs10 = ASC_Util.decode(str_pkcs10);
            obj_certificationRequest.setPKCS10(arr_pkcs10);
        }

        // Asks for the certificate, a PKCS12, a PKCS7 chain and the expiry date; the issuing paths
        // read these back with getCertificate, getPKCS12 and getPKCS7.
        obj_certificationRequest.addRespondWithItem("CERTIFICATE");
        obj_certificationRequest.addRespondWithItem("PKCS_12");
        obj_certificationRequest.addRespondWithItem("PKCS_7");
        obj_certificationRequest.addRespondWithItem("EXPIRY_DATE");

        // END_USER_DN wins over DEVICE_DN. End-user forms set END_USER_DN and device forms set
        // DEVICE_DN; when neither is present, no SUBJECT_DN override is added.
        if (str_end_user_dn != null) {
            obj_certificationRequest.overrideProfileAttribute("SUBJECT_DN", str_end_user_dn);
        } else if (str_deviceDn != null) {
            obj_certificationRequest.overrideProfileAttribute("SUBJECT_DN", str_deviceDn);
        }

        // Each override is sent only when the profile supplied the value. The device overload of
        // loadCertificateRequestProperties never sets VALIDITY_UNIT, so that override appears only
        // for end-user requests.
        if (str_keyType != null) {
            obj_certificationRequest.overrideProfileAttribute("KEY_TYPE", str_keyType);
        }
        if (str_keySize != null) {
            obj_certificationRequest.overrideProfileAttribute("KEY_SIZE", str_keySize);
        }
        if (str_validityPeriod != null) {
            obj_certificationRequest.overrideProfileAttribute("VALIDITY_PERIOD", str_validityPeriod);
        }
        if (str_validityPeriodUnit != null) {
            obj_certificationRequest.overrideProfileAttribute("VALIDITY_UNIT", str_validityPeriodUnit);
        }

        // A non-empty CA_REQUEST_SIGNATURE value is a keystore alias. The private key and
        // certificate chain that ASC_KeyStoreManager returns for it, both fetched with index 0,
        // become the signing credentials.
        if (str_signRequest != null && !str_signRequest.isEmpty()) {
            PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKey(str_signRequest, 0, null);
            iaik.x509.X509Certificate[] obj_pkcs7CertList = ASC_KeyStoreManager.getCertificateChain(str_signRequest, 0);
            obj_certificationRequest.setSigningCredentials(obj_pvtKey, obj_pkcs7CertList);
        }

        // SSL client credentials are loaded the same way from the alias under CA_SSL_CLIENT_CERT.
        // For device requests the alias comes from the service setting; for end-user requests it
        // comes from the profile's CERTIFICATION_SERVICE_SSL_CLIENT_CERT attribute.
        if (str_sslClientCert != null && !str_sslClientCert.isEmpty()) {
            PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKey(str_sslClientCert, 0, null);
            iaik.x509.X509Certificate[] obj_pkcs7CertList = ASC_KeyStoreManager.getCertificateChain(str_sslClientCert, 0);
            obj_certificationRequest.setSslClientCredentials(obj_pvtKey, obj_pkcs7CertList);
        }

        String str_subjectAltName = a_objProps.getProperty(SUBJECT_ALTERNATIVE_NAME);
        m_objLogManager.logDebug("Subject alternative name: " + str_subjectAltName);
        if (str_subjectAltName != null && !str_subjectAltName.equals("")) {
            //workaround for handling comas in otherName
            str_subjectAltName = str_subjectAltName.replaceAll(",encoding", "&encoding");
            // Trace of the comma handling: 'otherName==1.2.3=abc,encoding=UTF8' becomes
            // '...=abc&encoding=UTF8'. parseSubjectAlternativeName then yields the value
            // '1.2.3=abc&encoding=UTF8', the comma split below keeps it whole, and the '&' is
            // turned back into ',' before the name is added.
            Map<String, String> obj_map = parseSubjectAlternativeName(str_subjectAltName);
            Set<String> set_keys = obj_map.keySet();

            String[] str_subAltNames = null;
            for (String str_key : set_keys) {
                String str_subAltName = obj_map.get(str_key);

                if (str_subAltName != null && !str_subAltName.equals("")) {
                    // directoryName values are separated by '|' because a DN itself contains
                    // commas. Pattern.quote is needed since split takes a regex, and a bare '|'
                    // would split between every character. Other types are split on commas, so
                    // 'h1,h2' gives two dNSName entries.
                    str_subAltNames = str_key.equals(CertificationRequest.DIRECTORY_NAME) ? str_subAltName.split(Pattern.quote("|")) : str_subAltName.split(",");

                    //restore comas in otherName
                    for (String str_name : str_subAltNames) {
                        if (str_key.equals("otherName")) {
                            str_name = str_name.replaceAll("&", ",");
                        }
                        obj_certificationRequest.addSubjectAlternativeName(str_key, str_name);
                    }
                }
            }
        }

        m_objLogManager.logInfo("Sending request to certification service at " + str_caAddress);
        m_objLogManager.logDebug("Sending request XML:\n" + obj_certificationRequest.toString());

        CertificationResponse obj_certificationResponse = null;
        // The comma-separated addresses are tried in order, and the loop stops at the first send
        // that does not throw, even if that response reports a failure. With 'A,B', an exception
        // from A is logged and B is tried; an exception from B, the last address, is rethrown. A
        // missing address property fails here with a NullPointerException.
        String[] arr_strCertificationAddresses = str_caAddress.split(",");
        for (int i = 0; i < arr_strCertificationAddresses.length; i++) {
            try {
                m_objLogger.logInfo("Sending request to certification service at: '" + arr_strCertificationAddresses[i] + "'");
                obj_certificationResponse = (CertificationResponse) obj_certificationRequest.send(arr_strCertificationAddresses[i]);
                break;

            } catch (Exception e) {
                m_objLogger.logException(e.getMessage(), e);
                // rethrow when the last certification service address fails as well
                if (i == arr_strCertificationAddresses.length - 1) {
                    throw e;
                }
            }
        }
        // After the loop, the response held is the one from the address that answered.
        m_objLogManager.logDebug("Received response XML:\n" + obj_certificationResponse.toString());

        return obj_certificationResponse;
    }

    /**
     * load ra category against name .
     *
     * @param a_strName ra category Name.
     * @return
     */
    public RaCategory loadRaCategoryByName(String a_strName) {

        // Finds a category by exact name through a named-parameter query. The first row is
        // returned if several match. Null is returned when none match or when the query fails,
        // after logging.
        RaCategory obj_category = null;
        try {
            String str_qry = "from RaCategory as rc where rc.name=:CategoryName";
            Properties props = new Properties();
            props.setProperty("CategoryName", a_strName);
            List lst_raDevices = super.getRecordsForQuery(str_qry, props);

            if (lst_raDevices != null && lst_raDevices.size() > 0) {
                obj_category = (RaCategory) lst_raDevices.get(0);
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            obj_category = null;
        }
        return obj_category;
    }

    /**
     * Returns the RaCategoryOperator link rows for one operator id, not the categories themselves.
     * Only links whose category has status 'ACTIVE' are kept. The inner join through alias 'cat'
     * drops links without a category.
     */
    public List getAllowedCategories(String a_strId) throws Exception {

        return super.getSession().createCriteria(RaCategoryOperator.class)
                .add(Restrictions.eq("comp_id.operatorId", a_strId.trim()))
                .createAlias("category", "cat")
                .add(Restrictions.eq("cat.status", "ACTIVE"))
                .list();
    }

    public Object getCategoryOperator(String str_catId, String str_operatorId) throws Exception {

        // Looks a link up by both parts of its composite key; null means the operator is not
        // assigned to the category. Both ids are trimmed and must be non-null.
        return super.getSession().createCriteria(RaCategoryOperator.class)
                .add(Restrictions.eq("comp_id.operatorId", str_operatorId.trim()))
                .add(Restrictions.eq("comp_id.categoryId", str_catId.trim()))
                .uniqueResult();
    }

    /**
     * load ra category against the ra category id.
     *
     * @param a_id ra category id.
     * @return
     */
    public RaCategory loadRaCategory(String a_id) {
        // Returns null on any lookup failure, after logging; deleteCategory does nothing when it
        // gets null.
        try {
            return (RaCategory) super.get(RaCategory.class, a_id);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * parse subject alternative name string, and split this string into array
     * list of subject alternative names.
     *
     * @param str_subjectAltName subject alternative name in string format.
     * @return
     */
    public Map<String, List<String>> sanParse(String str_subjectAltName) {
        // Splits a stored subject alternative name into one list per type for display. The
        // returned map always holds six lists, keyed rfc822Name, dNSName, directoryName,
        // otherNameOid, otherNameValues and iPAddress. Each list is empty when the input is null,
        // empty or lacks that type. otherName entries are split into two parallel lists, so index
        // i of otherNameOid pairs with index i of otherNameValues.
        ArrayList<String> list_rfc822Name = new ArrayList<>();
        ArrayList<String> list_dNSName = new ArrayList<>();
        ArrayList<String> list_directoryName = new ArrayList<>();
        ArrayList<String> list_iPAddress = new ArrayList<>();

        List<String> list_otherNameOid = new ArrayList<>();
        List<String> list_otherNameOidValues = new ArrayList<>();

        m_objLogManager.logDebug("Subject alternative name: " + str_subjectAltName);
        if (str_subjectAltName != null && !str_subjectAltName.equals("")) {
            //workaround for handling comas in otherName
            str_subjectAltName = str_subjectAltName.replaceAll(",encoding", "&encoding");
            Map<String, String> obj_map = parseSubjectAlternativeName(str_subjectAltName);

            Set<String> set_keys = obj_map.keySet();

            String[] str_subAltNames = null;
            for (String str_key : set_keys) {
                String str_subAltName = obj_map.get(str_key);
                if (str_subAltName != null && !str_subAltName.equals("")) {
                    str_subAltNames = str_key.equals(CertificationRequest.DIRECTORY_NAME) ? str_subAltName.split(Pattern.quote("|")) : str_subAltName.split(",");

                    String[] str_otherNames;
                    String[] str_otherNamesValue;

                    for (String str_name : str_subAltNames) {
                        if (str_key.equals("otherName")) {
                            // first part holds "oid=value", the rest is the encoding
                            str_otherNames = str_name.split("&");
                            // The part before '&' is 'oid=value'. Splitting it on '=' keeps index
                            // 0 as the OID and index 1 as the value, so '1.2.3=abc&encoding=UTF8'
                            // gives '1.2.3' and 'abc'. Each otherName entry must contain '=', and
                            // a value holding a further '=' is cut at it.
                            str_otherNamesValue = str_otherNames[0].split("=");
                            list_otherNameOid.add(str_otherNamesValue[0]);
                            list_otherNameOidValues.add(str_otherNamesValue[1]);
                        } else if (str_key.equals("rfc822Name")) {
                            list_rfc822Name.add(str_name);
                        } else if (str_key.equals("dNSName")) {
                            list_dNSName.add(str_name);
                        } else if (str_key.equals("directoryName")) {
                            list_directoryName.add(str_name);
                        } else if (str_key.equals("iPAddress")) {
                            list_iPAddress.add(str_name);
                        }
                    }
                }
            }
        }
        Map<String, List<String>> map_parsedSAN = new HashMap<>();
        map_parsedSAN.put("rfc822Name", list_rfc822Name);
        map_parsedSAN.put("dNSName", list_dNSName);
        map_parsedSAN.put("directoryName", list_directoryName);
        map_parsedSAN.put("otherNameOid", list_otherNameOid);
        map_parsedSAN.put("otherNameValues", list_otherNameOidValues);
        map_parsedSAN.put("iPAddress", list_iPAddress);
        return map_parsedSAN;
    }

    /**
     * insert ra category.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void insertCategory(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Creates a category plus one RaCategoryOperator link per selected operator, all inserted
        // in one transaction.
        SystemUser obj_systemUser = getSystemUser(a_user);
        ASC_ManageProfileAccessForm obj_categoryForm = (ASC_ManageProfileAccessForm) form;
        RaCategory obj_category = new RaCategory();

        obj_category.setId(obj_categoryForm.getCategoryId());
        // The name is trimmed before storing, so loadRaCategoryByName must be given the trimmed
        // name to find it. A null name throws at trim.
        obj_category.setName(obj_categoryForm.getCategoryName().trim());
        obj_category.setDescription(obj_categoryForm.getDescription());
        obj_category.setStatus(obj_categoryForm.getStatus());
        obj_category.setCreatedAt(a_date);
        obj_category.setSystemUserByCreatedBy(obj_systemUser);

        RaCategoryOperator[] obj_catOperator = null;
        RaCategoryOperatorPK[] obj_catOperatorPK = null;
        String[] str_arrSystemUsers = obj_categoryForm.getSelectedOperators();

        // Each link gets a composite key of (category id, operator id) and references both the new
        // category and the operator's SystemUser. A null selection creates the category without
        // links.
        if (str_arrSystemUsers != null) {
            obj_catOperator = new RaCategoryOperator[str_arrSystemUsers.length];
            obj_catOperatorPK = new RaCategoryOperatorPK[str_arrSystemUsers.length];
            for (int i = 0; i < str_arrSystemUsers.length; i++) {
                obj_catOperatorPK[i] = new RaCategoryOperatorPK();

                obj_catOperatorPK[i].setCategoryId(obj_category.getId());
                obj_catOperatorPK[i].setOperatorId(str_arrSystemUsers[i]);

                obj_catOperator[i] = new RaCategoryOperator();

                obj_catOperator[i].setComp_id(obj_catOperatorPK[i]);
                obj_catOperator[i].setCategory(obj_category);
                obj_catOperator[i].setOperator(getSystemUser(str_arrSystemUsers[i]));
            }
        }

        super.beginTrans();

        // The category row is inserted before its links within the same transaction, so the links
        // refer to a row that exists when they are written.
        super.insertRecord(obj_category);

        if ((obj_catOperator != null) && (obj_catOperator.length > 0)) {
            super.insertRecords(obj_catOperator);
        }

        super.commitTrans();
    }

    /**
     * update ra category.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void updateCategory(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Updates the category's fields and replaces its operator links as a whole. Every existing
        // link is deleted, then one link per currently selected operator is inserted, all before
        // the single commit.
        SystemUser obj_systemUser = getSystemUser(a_user);
        ASC_ManageProfileAccessForm obj_categoryForm = (ASC_ManageProfileAccessForm) form;
        RaCategory obj_category = loadRaCategory(obj_categoryForm.getCategoryId());

        obj_category.setName(obj_categoryForm.getCategoryName().trim());
        obj_category.setDescription(obj_categoryForm.getDescription());
        obj_category.setStatus(obj_categoryForm.getStatus());
        obj_category.setLastUpdatedAt(a_date);
        obj_category.setSystemUserByLastUpdatedBy(obj_systemUser);

        super.beginTrans();
        super.updateRecord(obj_category);

        RaCategoryOperator[] obj_catOperator = null;
        RaCategoryOperatorPK[] obj_catOperatorPK = null;
        String[] str_arrSystemUsers = obj_categoryForm.getSelectedOperators();

        if (str_arrSystemUsers != null) {
            obj_catOperator = new RaCategoryOperator[str_arrSystemUsers.length];
            obj_catOperatorPK = new RaCategoryOperatorPK[str_arrSystemUsers.length];
            for (int i = 0; i < str_arrSystemUsers.length; i++) {
                // Unlike insertCategory, the new links carry only their composite key; the
                // category and operator references are not set on them.
                obj_catOperator[i] = new RaCategoryOperator();

                obj_catOperatorPK[i] = new RaCategoryOperatorPK(obj_category.getId(), str_arrSystemUsers[i]);

                obj_catOperator[i].setComp_id(obj_catOperatorPK[i]);
            }
        }

        // Delete first old operators and then insert new one.
        deleteCategoryOperators(obj_category.getOperators());

        // An empty selection, or none at all, leaves the category with no operators once the old
        // ones are deleted.
        if ((obj_catOperator != null) && (obj_catOperator.length > 0)) {
            super.insertRecords(obj_catOperator);
        }

        super.commitTrans();
    }

    /**
     * delete ra category.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void deleteCategory(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Deletes the category's operator links first and then the category, in one transaction.
        // An unknown id makes the method return without doing anything.
        ASC_ManageProfileAccessForm obj_categoryForm = (ASC_ManageProfileAccessForm) form;
        RaCategory obj_category = loadRaCategory(obj_categoryForm.getCategoryId());

        if (obj_category != null) {

            super.beginTrans();

            Set set_operators = obj_category.getOperators();
            if (set_operators != null && set_operators.size() > 0) {
                deleteCategoryOperators(set_operators);
            }

            super.deleteRecord(obj_category);

            super.commitTrans();
        }
    }

    /**
     * Delete category operators.
     *
     * @param a_setOperators set of category operators.
     * @throws Exception
     */
    public void deleteCategoryOperators(Set a_setOperators) throws Exception {
        // Deletes each link individually through deleteRecord. It begins no transaction, so the
        // caller must already have one open; a null or empty set does nothing.
        if (a_setOperators != null && a_setOperators.size() > 0) {
            Iterator it = a_setOperators.iterator();

            RaCategoryOperator obj_operator = null;
            while (it.hasNext()) {
                obj_operator = (RaCategoryOperator) it.next();

                super.deleteRecord(obj_operator);
            }
        }
    }

    /**
     * load ra profile against the ra profile id.
     *
     * @param a_strId ra profile id.
     * @return
     */
    public RaProfile loadRaProfile(String a_strId) throws Exception {

        // Unlike most loaders here, this one does not catch exceptions from the lookup, so they
        // reach the caller.
        RaProfile obj_profile = null;
        obj_profile = (RaProfile) super.get(RaProfile.class, a_strId);

        return obj_profile;
    }

    /**
     * get all service certificate(RA service certificate) and store into HashMap
     *
     * @param a_strPurpose purpose of service certificate
     * @return
     */
    public Map<String, String> getServiceCertificateMap(String a_strPurpose) {

        // Maps display labels to keystore aliases for the given purpose. A group alias wrapped in
        // tildes, such as '~ops~', is shown as 'ops [Group]' and maps back to '~ops~'; a plain
        // alias maps to itself. Returns null if the alias lookup throws, and an empty map when
        // there are no aliases.
        Map<String, String> map_certs = new HashMap<>();
        String[] str_certs;

        try {
            str_certs = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
        if (str_certs != null && str_certs.length > 0) {
            for (String str_raCert : str_certs) {
                if (str_raCert.startsWith("~") && str_raCert.endsWith("~")) {
                    map_certs.put(str_raCert.substring(str_raCert.indexOf("~") + 1, str_raCert.lastIndexOf("~")) + " [Group]", str_raCert);
                } else {
                    map_certs.put(str_raCert, str_raCert);
                }
            }
        }
        return map_certs;
    }

    /**
     * Produces the same display labels as getServiceCertificateMap, but only as a list, so '~ops~'
     * appears as 'ops [Group]' with no way back to the raw alias. Returns null on lookup failure
     * and an empty list when there are no aliases.
     */
    public List getRaServiceCertificates(String a_strPurpose) {
        List list_raCerts = new ArrayList();

        String[] str_raCerts = null;

        try {
            str_raCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
        if (str_raCerts != null && str_raCerts.length > 0) {
            for (int i = 0; i < str_raCerts.length; i++) {
                if (str_raCerts[i].startsWith("~") && str_raCerts[i].endsWith("~")) {
                    list_raCerts.add(str_raCerts[i].substring(str_raCerts[i].indexOf("~") + 1, str_raCerts[i].lastIndexOf("~")) + " [Group]");
                } else {
                    list_raCerts.add(str_raCerts[i]);
                }
            }
        }
        return list_raCerts;
    }

    /**
     * load service certificate against the service certificate alias.
     *
     * @param a_strAlias service certificate alias.
     * @return
     */
    @Override
    public ServiceCertificate loadServiceCertificate(String a_strAlias) {

        try {
            // The alias is the entity's id. Returns null on any failure, after logging.
            return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * load all RA service setting records from database.
     *
     * @return
     */
    public List loadRAServiceSettings() {

        try {
            // Only HibernateException is caught and turned into null; other runtime exceptions
            // reach the caller. Both loadCertificateRequestProperties overloads treat null as 'no
            // settings'.
            return super.getAllRecords(RaServiceSetting.class);
        } catch (HibernateException ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * load service setting against the parameter id.
     *
     * @param a_paramId sp parameter id.
     * @return
     */
    public RaServiceSetting loadRaServiceSetting(String a_paramId) throws Exception {

        RaServiceSetting obj_serviceSetting = null;
        // Unlike the other loaders, this one uses getRecordForId and lets its exceptions
        // propagate.
        obj_serviceSetting = (RaServiceSetting) super.getRecordForId(RaServiceSetting.class, a_paramId);

        return obj_serviceSetting;
    }

    /**
     * update ra service setting records i.e set RA Certificate and the request
     * signature setting.
     *
     * @param a_objForm ASC_Form object
     * @param request HttpServletRequest object
     * @param a_user system user
     * @param a_date date lut and created
     * @throws Exception
     */
    public void updateRaServiceSettings(ASC_Form a_objForm, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Writes the RA service certificate alias and the request-signature flag into their two
        // RaServiceSetting rows in one transaction.
        m_objLogManager.logDebug("updating ra service settings");

        ASC_ManageServiceActionForm obj_serviceActionForm = (ASC_ManageServiceActionForm) a_objForm;
        RaServiceSetting[] obj_raSvcSetting = new RaServiceSetting[2];

        super.beginTrans();

        // Both rows must already exist: they are loaded by their fixed ids inside the transaction
        // and modified, not created.
        obj_raSvcSetting[0] = (RaServiceSetting) super.get(RaServiceSetting.class, RA_SERVICE_SETTING_RA_SERVICE_CERT);
        obj_raSvcSetting[0].setParameterValue(obj_serviceActionForm.getRaCertificate());

        obj_raSvcSetting[1] = (RaServiceSetting) super.get(RaServiceSetting.class, RA_SERVICE_SETTING_REQUEST_SIGNATURE);
        // The boolean becomes 'TRUE' or 'FALSE'; String.valueOf(true) gives 'true', which is
        // upper-cased to 'TRUE'.
        obj_raSvcSetting[1].setParameterValue(String.valueOf(obj_serviceActionForm.isEnsureNonScepSignedRequests()).toUpperCase());

        super.updateRecords(obj_raSvcSetting);

        super.commitTrans();
    }

    /**
     * get non-SCEP certificate requests of a device with the given status.
     *
     * @param a_strStatus status of requests in a_strStatus.
     * @param a_strDeviceId device id of certificate requests.
     * @return
     */
    public List getRaCertificateRequests(String a_strDeviceId, String a_strStatus) {

        // Returns one device's requests in one exact status, leaving out SCEP-sourced requests.
        // The arguments are not trimmed here.
        return super.getSession().createCriteria(RaCertificateRequest.class)
                .add(Restrictions.eq("status", a_strStatus))
                .add(Restrictions.ne("source", RA_REQUEST_SOURCE))
                .add(Restrictions.eq("device.id", a_strDeviceId))
                .list();
    }

    /**
     * get issued certificates of a device.
     *
     * @param a_strDeviceId device id.
     * @return
     */
    public List getRaDeviceIssuedCertificate(String a_strDeviceId) {

        // Returns all issued certificates of a device, matched on the id of the raDeviceId
        // association.
        return super.getSession().createCriteria(RaDeviceIssuedCertificate.class)
                .add(Restrictions.eq("raDeviceId.id", a_strDeviceId)).list();
    }

    /**
     * load certificate request against the certificate id.
     *
     * @param a_id certificate request id.
     * @return
     */
    public RaCertificateRequest loadRaCertificateRequest(Long a_id) {
        try {
            // Session.get returns null when no row has the id; exceptions are logged and also give
            // null.
            return super.getSession().get(RaCertificateRequest.class, a_id);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * load ra end user issued certificate against the certificate request id.
     *
     * @param a_id certificate request id.
     * @return
     */
    public RaEndUserIssuedCertificate loadRaEndUserIssuedCertificate(String a_id) {

        // Finds the end-user certificate by the id of its certificate request, not by its own id.
        // The string is parsed with Long.valueOf, so non-numeric input throws a
        // NumberFormatException. When several rows reference the request, the first is returned;
        // when none do, null is returned.
        RaEndUserIssuedCertificate obj_raIssuedCert = null;

        Criteria obj_criteria = super.getSession().createCriteria(RaEndUserIssuedCertificate.class)
                .add(Restrictions.eq("raCertificateRequestId.id", Long.valueOf(a_id)));

        List list_issuedCerts = obj_criteria.list();
        if (list_issuedCerts != null && !list_issuedCerts.isEmpty()) {

            obj_raIssuedCert = (RaEndUserIssuedCertificate) list_issuedCerts.get(0);
        }

        return obj_raIssuedCert;
    }

    /**
     * Update device certificate request; on approval generate the certificate,
     * then send the approved or declined alert.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void updateDeviceCertificateRequest(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Applies an operator's decision to a device certificate request. On approval the
        // certificate is generated and stored before the request is updated. In every case the
        // request is then saved and committed, followed by an approval or decline alert.
        SystemUser obj_systemUser = getSystemUser(a_user);
        ASC_ManageDeviceCertificatesForm obj_certReqForm = (ASC_ManageDeviceCertificatesForm) form;
        // logId carries the request id as a decimal string; Long.valueOf throws on anything else.
        RaCertificateRequest obj_request = loadRaCertificateRequest(Long.valueOf(obj_certReqForm.getLogId()));

        // These changes are made to the loaded entity before the transaction begins and are
        // persisted by updateRecord after the approval branch. A failed certificate generation
        // throws before that point.
        obj_request.setStatus(obj_certReqForm.getStatus());
        obj_request.setReason(obj_certReqForm.getReason());
        obj_request.setLastUpdatedAt(a_date);
        obj_request.setSystemUserByLastUpdatedBy(obj_systemUser);

        super.beginTrans();

        // Only an approval, matched in any case, leads to a certificate request to the service.
        if (obj_certReqForm.getStatus().equalsIgnoreCase(RA_REQUEST_STATUS_APPROVED)) {

            String str_raProfileId = obj_request.getProfile().getId();
            String str_certAlias = obj_request.getCertificateAlias();
            obj_certReqForm.setSubjectAlternativeName(obj_request.getSubjectAlternativeName());

            String str_password = null;
            String str_deviceDn = obj_request.getDevice().getDeviceDn();
            // Normalises the stored device DN in two steps, so 'CN=d, ST=Main' becomes
            // 'CN=d,STREET=Main'. loadCertificateRequestProperties formats it again with
            // getFormattedDN to build DEVICE_DN, and isRequiredDataExists compares that against
            // DN_IN_REQUEST and the PKCS10 subject.
            str_deviceDn = str_deviceDn.replace("ST=", "STREET=");
            str_deviceDn = str_deviceDn.replace(", ", ",");
            String str_subjectDnInRequst = obj_request.getSubjectName();
            String str_pkcs10 = obj_request.getPkcs10();
            // A PFX password is fetched only when there is no PKCS10. The secure data is loaded
            // through a separate common DAO and HouseKeeper is prepared with it; then the record
            // 'RA_USER_PFX_PASSWORD_' plus the certificate alias is read from 'SECURE_INFO'. With
            // a PKCS10 the password stays null, so no PFX_PASSWORD property is set.
            if (str_pkcs10 == null || str_pkcs10.isEmpty()) {
                // get password to create certificate

                String str_secureData = loadSecureObject();
                HouseKeeper.prepareHome(str_secureData, "SECURE_INFO");
                str_password = HouseKeeper.getHouseRecord("RA_USER_PFX_PASSWORD_" + str_certAlias, "SECURE_INFO");
            }

            obj_certReqForm.setProfileId(str_raProfileId);
            obj_certReqForm.setCertAlias(str_certAlias);
            // The form fields set here are those that the device overload of
            // loadCertificateRequestProperties reads: profile id, alias, challenge password (sent
            // as the PFX password), DN, PKCS10 and DN in request.
            obj_certReqForm.setChallengePassword(str_password);
            obj_certReqForm.setDeviceDn(str_deviceDn);
            obj_certReqForm.setRequest(str_pkcs10);
            // The subject name stored on the request becomes DN_IN_REQUEST. A non-empty value that
            // differs from the formatted device DN makes isRequiredDataExists throw.
            obj_certReqForm.setSubjectDnInRequest(str_subjectDnInRequst);

            Properties obj_props = loadCertificateRequestProperties(obj_certReqForm);

            isRequiredDataExists(obj_props, "CREATE");

            CertificationResponse obj_certificationResponse = sendCreateCertificateRequest(obj_props);

            if (obj_certificationResponse.isSuccessful()) {
                m_objLogManager.logInfo("Request has been processed successfully.");

                RaDeviceIssuedCertificate obj_deviceCert = new RaDeviceIssuedCertificate();
                RaCertificateRequest obj_raCertReq = new RaCertificateRequest();
                obj_raCertReq.setId(obj_request.getId());

                obj_deviceCert.setRaCertificateRequestId(obj_raCertReq);
                obj_deviceCert.setApprovedDate(a_date);
                obj_deviceCert.setCertAlias(str_certAlias);

                // PKCS12 and PKCS7 are stored only when the response carries them, so a response
                // without them still yields a row with the certificate alone.
                if (obj_certificationResponse.getPKCS12() != null) {
                    obj_deviceCert.setPkcs12(ASC_Util.encode(obj_certificationResponse.getPKCS12()));
                }

                X509Certificate obj_cert = obj_certificationResponse.getCertificate();
                if (obj_cert != null) {
                    obj_deviceCert.setCertificate(ASC_Util.encode(obj_cert.getEncoded()));
                    obj_deviceCert.setSerialNo(String.valueOf(obj_cert.getSerialNumber()));
                    obj_deviceCert.setSubjectName(ASC_CommonUtil.getFormattedDN(obj_cert.getSubjectDN().getName()));
                    obj_deviceCert.setIssuerSubjectName(ASC_CommonUtil.getFormattedDN(obj_cert.getIssuerDN().getName()));
                }

                if (obj_certificationResponse.getPKCS7() != null) {
                    obj_deviceCert.setCertificateChain(ASC_Util.encode(obj_certificationResponse.getPKCS7()));
                }
                // createdAt takes the original request time, while approvedDate above records the
                // decision date.
                obj_deviceCert.setCreatedAt(obj_request.getRequestTime());
                obj_deviceCert.setEnrollment("FRESH");
                obj_deviceCert.setRaDeviceId(obj_request.getDevice());
                obj_deviceCert.setRaProfileId(obj_request.getProfile());
                obj_deviceCert.setStatus("ACTIVE");
                obj_deviceCert.setSystemUserByCreatedBy(obj_systemUser);

                // 'CLIENT' marks a certificate issued for the key carried in the device's PKCS10
                // request; 'SERVER' is used otherwise.
                if (str_pkcs10 != null && !str_pkcs10.isEmpty()) {
                    obj_deviceCert.setKeyStoreType("CLIENT");
                } else {
                    obj_deviceCert.setKeyStoreType("SERVER");
                }

                super.insertRecord(obj_deviceCert);
            } else {
                m_objLogManager.logInfo("Failed to generate certificate.");
                m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
                m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
                throw new Exception("Failed to generate certificate.");
            }
        }
        // For a declined or any other non-approved status, only this update runs, and nothing is
        // sent to the certification service.
        super.updateRecord(obj_request);

        super.commitTrans();

        // Alerts go out after the commit, so a failing alert does not undo the stored decision.
        // Properties rejects null values with a NullPointerException, so the device's admin name,
        // email, DN, the alias and the request time must all be set.
        if (obj_certReqForm.getStatus().equalsIgnoreCase(RA_REQUEST_STATUS_APPROVED)) {

            String userName = obj_request.getDevice().getAdminName();
            String userEmail = obj_request.getDevice().getEmail();
            Properties obj_alertProps = new Properties();
            obj_alertProps.setProperty("USER_NAME", userName);
            obj_alertProps.setProperty("USER_EMAIL", userEmail);
            obj_alertProps.setProperty("CERT_ALIAS", obj_request.getCertificateAlias());
            obj_alertProps.setProperty("SUBJECT_DN", obj_request.getDevice().getDeviceDn());
            obj_alertProps.setProperty("REQUEST_DATE", ASC_CommonUtil.composeDateWithTimeZone(obj_request.getRequestTime()));
            obj_alertProps.setProperty("APPROVED_DATE", ASC_CommonUtil.composeDateWithTimeZone(a_date));
            ASC_AlertManager.sendRaServiceRequestApprovedAlert(obj_alertProps);
        } else if (obj_certReqForm.getStatus().equalsIgnoreCase(RA_REQUEST_STATUS_DECLINED)) {

            String userName = obj_request.getDevice().getAdminName();
            String userEmail = obj_request.getDevice().getEmail();
            Properties obj_alertProps = new Properties();
            obj_alertProps.setProperty("USER_NAME", userName);
            obj_alertProps.setProperty("USER_EMAIL", userEmail);
            // The decline alert also carries the operator's id and the reason from the form. Dates
            // use composeDateWithTimeZone here, whereas the end-user paths use
            // composeDateYYYYMMDD.
            obj_alertProps.setProperty("DECLINED_BY", obj_systemUser.getId());
            obj_alertProps.setProperty("DECLINE_REASON", obj_certReqForm.getReason());
            obj_alertProps.setProperty("CERT_ALIAS", obj_request.getCertificateAlias());
            obj_alertProps.setProperty("SUBJECT_DN", obj_request.getDevice().getDeviceDn());
            obj_alertProps.setProperty("REQUEST_DATE", ASC_CommonUtil.composeDateWithTimeZone(obj_request.getRequestTime()));
            obj_alertProps.setProperty("DECLINED_DATE", ASC_CommonUtil.composeDateWithTimeZone(a_date));
            ASC_AlertManager.sendRaServiceRequestDeclinedAlert(obj_alertProps);
        }

        // logId is set back to the request id for the caller.
        obj_certReqForm.setLogId(obj_request.getId() + "");

    }

    /**
     * Reads the secure info string through a separate ASC_CommonDAO opened under the common module
     * id. The finally block clears and closes that DAO whether or not the read worked, ignoring
     * errors on close. On failure the result is null, after logging.
     */
    private String loadSecureObject() {
        // initailise common dao object
        ASC_CommonDAO obj_commonDAO = null;
        String str_secureInfo = null;

        try {
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            str_secureInfo = obj_commonDAO.loadSecureInfo();
        } catch (Exception exception) {
            m_objLogManager.logException("error loading secure info", exception);
        } finally {
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();

                try {
                    obj_commonDAO.closeSession("ADSS.Module.COMMON");
                } catch (Exception e) {
                }
            }
        }
        return str_secureInfo;
    }

    /**
     * delete device certificate request.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void deleteRaCertificateRequest(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Deletes only the request row, in its own transaction; the form's logId must be the
        // numeric request id.
        ASC_ManageDeviceCertificatesForm obj_requestForm = (ASC_ManageDeviceCertificatesForm) form;

        RaCertificateRequest obj_request = loadRaCertificateRequest(Long.valueOf(obj_requestForm.getLogId()));

        super.beginTrans();
        super.deleteRecord(obj_request);
        super.commitTrans();
    }

    /**
     * get criteria object of end user (non-SCEP, non-device) certificate
     * requests based on status, search by(admin name, email, profile id,
     * category, dates)
     *
     * @param a_objDeviceForm - ASC_ManageEndUserCertRequestForm form
     * @param a_listCategories - List
     * @return
     */
    public Criteria getRaEndUserCertificateRequests(ASC_ManageEndUserCertRequestForm a_objDeviceForm, List a_listCategories) throws Exception {

        // Builds the search over end-user requests without running it. Optional filters are
        // substring matches on admin name and email, an exact profile id, a case-insensitive
        // status, a category and a date range. Fixed rules drop SCEP requests and any request
        // linked to a device.
        Criteria obj_criteria = getSession().createCriteria(RaCertificateRequest.class, "cr");

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchAdminName())) {

            // Wrapping the trimmed input in '%' gives a substring pattern, so the input ' ops '
            // becomes '%ops%'.
            obj_criteria.add(Restrictions.like("cr.adminName", "%" + a_objDeviceForm.getSearchAdminName().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchEmail())) {
            obj_criteria.add(Restrictions.like("cr.email", "%" + a_objDeviceForm.getSearchEmail().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchProfileId())) {
            obj_criteria.add(Restrictions.eq("cr.profile.id", a_objDeviceForm.getSearchProfileId().trim()));

        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getStatus())) {
            // ignoreCase lets 'pending' match a stored 'PENDING'.
            obj_criteria.add(Restrictions.eq("cr.status", a_objDeviceForm.getStatus().trim()).ignoreCase());
        }

        // filter out SCEP requests.
        obj_criteria.add(Restrictions.ne("cr.source", RA_REQUEST_SOURCE.trim()));

        // filter out device requests.
        obj_criteria.add(Restrictions.isNull("cr.device"));

        // createAlias makes an inner join by default, so requests without a profile never appear.
        // The alias also makes profile.category.id usable in the category filters below.
        obj_criteria.createAlias("cr.profile", "profile");

        // filter by category it belongs to
        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchCategory())) {
            obj_criteria.add(Restrictions.eq("profile.category.id", a_objDeviceForm.getSearchCategory().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDateFrom())) {

            // For declined requests the date range applies to lastUpdatedAt, the time of the
            // decline; for any other status it applies to requestTime. The status must be non-null
            // whenever a date bound is given, because equalsIgnoreCase is called on it. Both
            // bounds are inclusive.
            if (a_objDeviceForm.getStatus().equalsIgnoreCase(RA_REQUEST_STATUS_DECLINED)) {
                obj_criteria.add(Restrictions.ge("cr.lastUpdatedAt", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateFrom())));
            } else {
                obj_criteria.add(Restrictions.ge("cr.requestTime", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateFrom())));
            }
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDateTo())) {

            if (a_objDeviceForm.getStatus().equalsIgnoreCase(RA_REQUEST_STATUS_DECLINED)) {
                obj_criteria.add(Restrictions.le("cr.lastUpdatedAt", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateTo())));
            } else {
                obj_criteria.add(Restrictions.le("cr.requestTime", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateTo())));
            }
        }

        // A non-empty allowed-category list restricts results to profiles in those categories.
        // When ASC_Util.isNullorEmpty reports the list as empty, no category restriction is added.
        if (!ASC_Util.isNullorEmpty(a_listCategories)) {
            obj_criteria.add(Restrictions.in("profile.category.id", a_listCategories));
        }

        return obj_criteria;
    }

    /**
     * get criteria object of end user certificates, search by(approved date,
     * category, profile, admin name, email, subject DN, certificate status,
     * certificate alias, certificate serial No)
     *
     * @param a_objEndUserForm - a form object.
     * @param a_listCategories - List of Categories.
     * @return
     */
    public Criteria getRaEndUserCertificates(ASC_ManageEndUserCertRequestForm a_objEndUserForm, List a_listCategories) throws Exception {

        // Builds the search over end-user issued certificates. It joins the originating request as
        // 'certReq' for admin name and email, and the RA profile as 'profile' for category
        // filters.
        Criteria obj_criteria = getSession().createCriteria(RaEndUserIssuedCertificate.class, "eu");

        obj_criteria.createAlias("eu.raCertificateRequestId", "certReq");

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchCertSerialNo())) {

            try {
                // The serial is entered in hex but stored as a decimal string, so it is converted:
                // '1A' becomes 26 and is matched as '26'. Input that is not valid hex is matched
                // against the empty string, which finds only rows whose serial is empty.
                BigInteger value = new BigInteger(a_objEndUserForm.getSearchCertSerialNo().trim(), 16);
                obj_criteria.add(Restrictions.eq("eu.serialNo", value.toString()));
            } catch (NumberFormatException e) {

                obj_criteria.add(Restrictions.eq("eu.serialNo", ""));
            }

        }

        if (a_objEndUserForm.getSearchSubjectDn() != null && !a_objEndUserForm.getSearchSubjectDn().isEmpty()) {
            obj_criteria.add(Restrictions.like("eu.subjectName", "%" + a_objEndUserForm.getSearchSubjectDn().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchAdminName())) {

            obj_criteria.add(Restrictions.like("certReq.adminName", "%" + a_objEndUserForm.getSearchAdminName().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchEmail())) {

            obj_criteria.add(Restrictions.like("certReq.email", "%" + a_objEndUserForm.getSearchEmail().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchCertAlias())) {
            obj_criteria.add(Restrictions.like("eu.certAlias", "%" + a_objEndUserForm.getSearchCertAlias().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchStatus())
                && !(a_objEndUserForm.getSearchStatus().equalsIgnoreCase("Expired") || a_objEndUserForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID"))) {
            // 'Expired' and 'NOTYETVALID' add no status restriction here, so for them these
            // criteria return certificates of every stored status. Any other value must match the
            // stored status exactly.
            obj_criteria.add(Restrictions.eq("eu.status", a_objEndUserForm.getSearchStatus().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchProfileId())) {

            obj_criteria.add(Restrictions.eq("eu.raProfileId.id", a_objEndUserForm.getSearchProfileId().trim()));
        }

        // As an inner join, this drops certificates without an RA profile from every search built
        // here.
        obj_criteria.createAlias("eu.raProfileId", "profile");

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchCategory())) {

            obj_criteria.add(Restrictions.eq("profile.category.id", a_objEndUserForm.getSearchCategory().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchApprovedDateFrom())) {

            // Both bounds are inclusive and are compared with the approval date after
            // composeDateToIsoFormat converts the form text.
            obj_criteria.add(Restrictions.ge("eu.approvedDate", ASC_Util.composeDateToIsoFormat(a_objEndUserForm.getSearchApprovedDateFrom())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objEndUserForm.getSearchApprovedDateTo())) {

            obj_criteria.add(Restrictions.le("eu.approvedDate", ASC_Util.composeDateToIsoFormat(a_objEndUserForm.getSearchApprovedDateTo())));
        }
        if (!ASC_Util.isNullorEmpty(a_listCategories)) {
            obj_criteria.add(Restrictions.in("profile.category.id", a_listCategories));
        }

        return obj_criteria;
    }

    /**
     * load RA device certificate against its id.
     *
     * @param a_id device certificate id.
     * @return
     */
    public Object loadRaDeviceIssuedCertificate(String a_id) {

        // The id is parsed with Long.valueOf, so non-numeric text throws; uniqueResult gives null
        // when no certificate has that id.
        return super.getSession().createCriteria(RaDeviceIssuedCertificate.class)
                .add(Restrictions.eq("id", Long.valueOf(a_id))).uniqueResult();
    }

    /**
     * insert RA device certificate.
     *
     * @param a_objDeviceCert device certificate object.
     * @throws Exception
     */
    public void insertRaDeviceCertificate(RaDeviceIssuedCertificate a_objDeviceCert) throws Exception {

        // Inserts a ready-made device certificate in its own transaction.
        super.beginTrans();
        super.insertRecord(a_objDeviceCert);
        super.commitTrans();
    }

    /**
     * update RA device certificate.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void updateRaDeviceCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Touches only the last-updated-by and last-updated-at fields of an existing device
        // certificate; an unknown id does nothing.
        ASC_ManageDeviceCertificatesForm obj_requestForm = (ASC_ManageDeviceCertificatesForm) form;

        Object obj_cert = loadRaDeviceIssuedCertificate(obj_requestForm.getLogId());

        if (obj_cert != null) {
            RaDeviceIssuedCertificate obj_raDeviceCert = (RaDeviceIssuedCertificate) obj_cert;
            obj_raDeviceCert.setSystemUserByLastUpdatedBy(getSystemUser(a_user));
            obj_raDeviceCert.setLastUpdatedAt(a_date);

            super.beginTrans();
            super.updateRecord(obj_raDeviceCert);
            super.commitTrans();
        }

    }

    /**
     * delete RA device certificate and its certificate request.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void deleteRaDeviceCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Deletes the device certificate and then its request in one transaction. The certificate
        // goes first because it references the request.
        ASC_ManageDeviceCertificatesForm obj_requestForm = (ASC_ManageDeviceCertificatesForm) form;

        Object obj_cert = loadRaDeviceIssuedCertificate(obj_requestForm.getLogId());

        if (obj_cert != null) {
            RaDeviceIssuedCertificate obj_raDeviceCert = (RaDeviceIssuedCertificate) obj_cert;

            RaCertificateRequest obj_request = loadRaCertificateRequest(obj_raDeviceCert.getRaCertificateRequestId().getId());

            super.beginTrans();

            super.deleteRecord(obj_raDeviceCert);
            super.deleteRecord(obj_request);

            super.commitTrans();
        }

    }

    /**
     * revoke RA device certificate.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void revokeRaDeviceCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Asks the certification service to revoke a device certificate. Only if the response
        // reports success is the row marked 'REVOKED' with the reason, hold instruction and
        // optional invalidity date.
        SystemUser obj_user = getSystemUser(a_user);
        ASC_ManageDeviceCertificatesForm obj_requestForm = (ASC_ManageDeviceCertificatesForm) form;

        Object obj_cert = loadRaDeviceIssuedCertificate(obj_requestForm.getLogId());

        if (obj_cert != null) {
            RaDeviceIssuedCertificate obj_raDeviceCert = (RaDeviceIssuedCertificate) obj_cert;

            String str_certAlias = obj_raDeviceCert.getCertAlias();
            String str_revocationReason = obj_requestForm.getReasonCode();
            String str_onHoldInst = obj_requestForm.getHoldInstructionCode();
            String str_invalidityDate = obj_requestForm.getInvalidityDate();

            obj_requestForm.setCertAlias(str_certAlias);
            // Alias and profile are taken from the stored certificate and written onto the form,
            // because loadCertificateRequestProperties reads them from there to choose the service
            // address, originator id and alias.
            obj_requestForm.setProfileId(obj_raDeviceCert.getRaProfileId().getId());

            // The revocation is sent before any database transaction begins, so the row changes
            // only after the service has accepted the request.
            CertificationResponse obj_certificationResponse = sendRevokeCertificateRequest(loadCertificateRequestProperties(obj_requestForm), str_revocationReason, str_onHoldInst);
            if (obj_certificationResponse.isSuccessful()) {

                m_objLogManager.logInfo("Request to revoke certificate processed successfully");
                obj_raDeviceCert.setStatus("REVOKED");
                obj_raDeviceCert.setReasonCode(str_revocationReason);
                obj_raDeviceCert.setHoldInstructionCode(str_onHoldInst);
                if (str_invalidityDate != null && !str_invalidityDate.isEmpty()) {

                    // The invalidity date must use the pattern 'yyyy-MM-dd HH:mm:ss'. If it cannot
                    // be parsed, the failure is logged and the field keeps whatever value it had.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        obj_raDeviceCert.setInvalidityDate(dateFormat.parse(str_invalidityDate));

                    } catch (Exception e) {
                        m_objLogManager.logDebug("Not able to parse string to date setting InvalidityDate to NULL");
                    }
                }
                obj_raDeviceCert.setLastUpdatedAt(a_date);
                obj_raDeviceCert.setSystemUserByLastUpdatedBy(obj_user);

                super.beginTrans();
                super.updateRecord(obj_raDeviceCert);
                super.commitTrans();
            } else {
                m_objLogManager.logInfo("Failed to revoke certificate.");
                m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
                m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
                throw new Exception("Failed to revoke certificate.");
            }
        }
    }

    /**
     * activate RA device certificate.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     * @throws Exception
     */
    public void activateRaDeviceCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Reverses a hold by sending a revoke with reason 'removeFromCRL' and no hold instruction.
        // On success the row returns to 'ACTIVE', and its reason, hold instruction and invalidity
        // date are cleared.
        ASC_ManageDeviceCertificatesForm obj_requestForm = (ASC_ManageDeviceCertificatesForm) form;

        Object obj_cert = loadRaDeviceIssuedCertificate(obj_requestForm.getLogId());
        if (obj_cert != null) {
            RaDeviceIssuedCertificate obj_raDeviceCert = (RaDeviceIssuedCertificate) obj_cert;

            String str_certAlias = obj_raDeviceCert.getCertAlias();
            String str_revocationReason = "removeFromCRL";
            String str_holdInstCode = null;

            obj_requestForm.setCertAlias(str_certAlias);
            obj_requestForm.setProfileId(obj_raDeviceCert.getRaProfileId().getId());

            CertificationResponse obj_certificationResponse = sendRevokeCertificateRequest(loadCertificateRequestProperties(obj_requestForm), str_revocationReason, str_holdInstCode);
            if (obj_certificationResponse.isSuccessful()) {

                m_objLogManager.logInfo("Request to activate certificate processed successfully");
                obj_raDeviceCert.setStatus("ACTIVE");
                obj_raDeviceCert.setReasonCode(null);
                obj_raDeviceCert.setHoldInstructionCode(null);
                obj_raDeviceCert.setInvalidityDate(null);
                obj_raDeviceCert.setLastUpdatedAt(a_date);
                obj_raDeviceCert.setSystemUserByLastUpdatedBy(getSystemUser(a_user));

                super.beginTrans();
                super.updateRecord(obj_cert);
                super.commitTrans();
            } else {
                m_objLogManager.logInfo("Failed to activate certificate.");
                m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
                m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
                throw new Exception("Failed to activate certificate.");
            }
        }
    }

    /**
     * get active RA profile for category
     *
     * @param str_categoryId category id
     * @return
     */
    public List getRaProfilesForCategory(String str_categoryId) throws Exception {

        // Returns the active profiles of one category; the id is trimmed and must be non-null.
        return super.getSession().createCriteria(RaProfile.class)
                .add(Restrictions.eq("category.id", str_categoryId.trim()))
                .add(Restrictions.eq("status", "ACTIVE"))
                .list();
    }

    /**
     * import RA devices from list
     *
     * @param a_list list of RA devices
     */
    public void importRaDevices(List a_list) throws Exception {

        // Inserts all devices from the list in one transaction, so the whole batch is committed
        // together. Only id, name, admin name, email, profile, DN and IP address are copied. The
        // DN is stored as given, without the STREET rewrite and formatting that insertDevice
        // applies. A null or empty list does nothing.
        if (a_list != null && a_list.size() > 0) {
            super.beginTrans();

            Iterator it = a_list.iterator();
            while (it.hasNext()) {
                ASC_ManageDeviceCertificatesForm obj_form = (ASC_ManageDeviceCertificatesForm) it.next();

                RaDevice obj_device = new RaDevice();

                obj_device.setId(obj_form.getDeviceId());
                obj_device.setName(obj_form.getDeviceName());
                obj_device.setAdminName(obj_form.getAdminName());
                obj_device.setEmail(obj_form.getEmail());
                obj_device.setProfileId(loadRaProfile(obj_form.getProfileId()));
                obj_device.setDeviceDn(obj_form.getDeviceDn());
                obj_device.setIpAddress(obj_form.getIpAddress());

                super.insertRecord(obj_device);
            }

            super.commitTrans();
        }
    }

    /**
     * get object of RA profile attribute on basis of profile id and attribute
     * id
     *
     * @param str_profileId ProfileId
     * @param str_attributeId Attribute Id
     * @return
     */
    public Object getRaProfileAttribute(String str_profileId, String str_attributeId) {

        // Looks up one attribute by its composite key (profile id, attribute id), without trimming
        // either argument. Returns null when the profile lacks the attribute.
        return super.getSession().createCriteria(RaProfileAttribute.class)
                .add(Restrictions.eq("comp_id.profileId", str_profileId))
                .add(Restrictions.eq("comp_id.attributeId", str_attributeId))
                .uniqueResult();
    }

    /**
     * get criteria object for searching RA profiles.
     *
     * @param a_objProfileForm profile form
     * @return
     */
    public Criteria getRAProfileCriteriaQuery(ASC_ManageRAProfileForm a_objProfileForm, List a_listCategories) throws Exception {

        // Builds the RA profile search from an exact status, substring matches on id and name, and
        // an optional list of allowed categories.
        Criteria obj_criteria = getSession().createCriteria(RaProfile.class, "raProfile");

        if (!ASC_Util.isNullOrEmpty(a_objProfileForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("raProfile.status", a_objProfileForm.getSearchStatus().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objProfileForm.getSearchRaProfileID())) {
            obj_criteria.add(Restrictions.like("raProfile.id", "%" + a_objProfileForm.getSearchRaProfileID().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objProfileForm.getSearchRaProfileName())) {
            obj_criteria.add(Restrictions.like("raProfile.name", "%" + a_objProfileForm.getSearchRaProfileName().trim() + "%"));
        }

        if (!ASC_Util.isNullorEmpty(a_listCategories)) {
            obj_criteria.add(Restrictions.in("raProfile.category.id", a_listCategories));
        }

        return obj_criteria;
    }

    /**
     * get list of RA profile attributes based on profile id
     *
     * @param a_strId Profile ID
     * @return
     */
    public List<RaProfileAttribute> getRaProfileAttributes(String a_strId) {

        // Returns all attributes of one profile; updateRaProfile deletes exactly these before
        // inserting the new set.
        return super.getSession().createCriteria(RaProfileAttribute.class)
                .add(Restrictions.eq("comp_id.profileId", a_strId)).list();
    }

    /**
     * get devices list of profile on basis of passed criteria.
     *
     * @param a_objDeviceForm. device form request
     * @return
     */
    public Criteria getRAProfileDevices(ASC_ManageDeviceCertificatesForm a_objDeviceForm, List a_listCategories) throws Exception {

        // Builds the device search. Profile id is an exact match and the other text fields are
        // substring matches. The inner join on the profile drops devices that have none.
        Criteria obj_criteria = getSession().createCriteria(RaDevice.class, "dc");

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("dc.status", a_objDeviceForm.getSearchStatus().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDeviceId())) {
            obj_criteria.add(Restrictions.like("dc.id", "%" + a_objDeviceForm.getSearchDeviceId().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDeviceName())) {
            obj_criteria.add(Restrictions.like("dc.name", "%" + a_objDeviceForm.getSearchDeviceName().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchAdminName())) {
            obj_criteria.add(Restrictions.like("dc.adminName", "%" + a_objDeviceForm.getSearchAdminName().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchEmail())) {
            obj_criteria.add(Restrictions.like("dc.email", "%" + a_objDeviceForm.getSearchEmail().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchProfileId())) {
            obj_criteria.add(Restrictions.eq("dc.profileId.id", a_objDeviceForm.getSearchProfileId().trim()));

        }
        obj_criteria.createAlias("dc.profileId", "profile");

        // filter by category it belongs to
        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchCategory())) {
            obj_criteria.add(Restrictions.eq("profile.category.id", a_objDeviceForm.getSearchCategory().trim()));
        }

        if (!ASC_Util.isNullorEmpty(a_listCategories)) {
            obj_criteria.add(Restrictions.in("profile.category.id", a_listCategories));
        }

        return obj_criteria;
    }

    /**
     * get certificates of devices on the basis of passed criteria.
     *
     * @param a_objDeviceForm. device form request
     * @return
     */
    public Criteria getRAProfileDeviceCertificates(ASC_ManageDeviceCertificatesForm a_objDeviceForm, List a_listCategories) throws Exception {

        Criteria obj_criteria = getSession().createCriteria(RaDeviceIssuedCertificate.class, "dc");

        // Joins each certificate to its device as 'device', so that device id, name, admin name
        // and email can be searched.
        obj_criteria.createAlias("dc.raDeviceId", "device");

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDeviceId())) {
            obj_criteria.add(Restrictions.like("device.id", "%" + a_objDeviceForm.getSearchDeviceId().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDeviceName())) {
            obj_criteria.add(Restrictions.like("device.name", "%" + a_objDeviceForm.getSearchDeviceName().trim() + "%"));
        } else {
            // With no name given, LIKE '%' still applies. It matches any non-null name, so
            // certificates whose device has a NULL name are left out.
            obj_criteria.add(Restrictions.like("device.name", "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchAdminName())) {
            obj_criteria.add(Restrictions.like("device.adminName", "%" + a_objDeviceForm.getSearchAdminName().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchEmail())) {
            obj_criteria.add(Restrictions.like("device.email", "%" + a_objDeviceForm.getSearchEmail().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchCertSerialNo())) {

            try {
                // Converts the hex serial to decimal as getRaEndUserCertificates does, so 'FF' is
                // searched as '255'.
                BigInteger value = new BigInteger(a_objDeviceForm.getSearchCertSerialNo().trim(), 16);
                obj_criteria.add(Restrictions.eq("dc.serialNo", value.toString()));
            } catch (NumberFormatException e) {

                obj_criteria.add(Restrictions.eq("dc.serialNo", ""));
            }

        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchSubjectDnInRequest())) {
            // The entered DN is formatted with getFormattedDN before the substring match, so it
            // has the same shape as the subjectName stored through that method.
            obj_criteria.add(Restrictions.like("dc.subjectName", "%" + ((ASC_CommonUtil.getFormattedDN(a_objDeviceForm.getSearchSubjectDnInRequest().trim()))) + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchStatus())
                && !(a_objDeviceForm.getSearchStatus().equalsIgnoreCase("Expired") || a_objDeviceForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID"))) {
            obj_criteria.add(Restrictions.eq("dc.status", a_objDeviceForm.getSearchStatus().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchCertAlias())) {
            obj_criteria.add(Restrictions.like("dc.certAlias", "%" + a_objDeviceForm.getSearchCertAlias().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDateFrom())) {
            obj_criteria.add(Restrictions.ge("dc.approvedDate", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateFrom())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDateTo())) {
            obj_criteria.add(Restrictions.le("dc.approvedDate", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateTo())));
        }

        // As an inner join, this drops certificates with no RA profile.
        obj_criteria.createAlias("dc.raProfileId", "profile");

        if (!ASC_Util.isNullorEmpty(a_listCategories)) {
            obj_criteria.add(Restrictions.in("profile.category.id", a_listCategories));
        }

        return obj_criteria;
    }

    /**
     * get certificates requests of devices on the basis of passed criteria.
     *
     * @param a_objDeviceForm. device form request
     * @return
     */
    public Criteria getRaCertificateRequests(ASC_ManageDeviceCertificatesForm a_objDeviceForm, List a_listCategories) throws Exception {

        // Builds the device-request search. The inner join on 'device' keeps only requests linked
        // to a device, the counterpart of the end-user search, which requires the device to be
        // null. Unlike getRaCertificateRequests(String, String), this search does not exclude SCEP
        // requests.
        Criteria obj_criteria = getSession().createCriteria(RaCertificateRequest.class, "dc");

        obj_criteria.createAlias("dc.device", "device");
        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDeviceId())) {
            obj_criteria.add(Restrictions.like("device.id", "%" + a_objDeviceForm.getSearchDeviceId().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDeviceName())) {
            obj_criteria.add(Restrictions.like("device.name", "%" + a_objDeviceForm.getSearchDeviceName().trim() + "%"));
        } else {
            // When no name or admin name is given, LIKE '%' still excludes requests whose device
            // has NULL in that column.
            obj_criteria.add(Restrictions.like("device.name", "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchAdminName())) {
            obj_criteria.add(Restrictions.like("device.adminName", "%" + a_objDeviceForm.getSearchAdminName().trim() + "%"));
        } else {
            obj_criteria.add(Restrictions.like("device.adminName", "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchEmail())) {
            obj_criteria.add(Restrictions.like("device.email", "%" + a_objDeviceForm.getSearchEmail().trim() + "%"));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchProfileId())) {
            obj_criteria.add(Restrictions.eq("dc.profile.id", a_objDeviceForm.getSearchProfileId().trim()));
        }

        obj_criteria.createAlias("dc.profile", "profile");

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchCategory())) {
            obj_criteria.add(Restrictions.eq("profile.category.id", a_objDeviceForm.getSearchCategory().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getStatus())) {
            // Status here is a case-insensitive substring match, unlike the exact matches
            // elsewhere, so 'prov' matches 'APPROVED'.
            obj_criteria.add(Restrictions.like("dc.status", "%" + a_objDeviceForm.getStatus().trim() + "%").ignoreCase());
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDateFrom())) {
            obj_criteria.add(Restrictions.ge("dc.requestTime", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateFrom())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objDeviceForm.getSearchDateTo())) {
            obj_criteria.add(Restrictions.le("dc.requestTime", ASC_Util.composeDateToIsoFormat(a_objDeviceForm.getSearchDateTo())));
        }

        if (!ASC_Util.isNullorEmpty(a_listCategories)) {
            obj_criteria.add(Restrictions.in("profile.category.id", a_listCategories));
        }

        return obj_criteria;
    }

    /**
     * load RA profile against the name.
     *
     * @param a_strProfileName RA profile Name.
     * @return
     */
    public Object loadRaProfileByName(String a_strProfileName) throws Exception {

        // Matches the trimmed name exactly; uniqueResult throws if several profiles share it.
        return super.getSession().createCriteria(RaProfile.class).add(Restrictions.eq("name", a_strProfileName.trim())).uniqueResult();
    }

    /**
     * insert RA profile and its attributes.
     *
     * @param form the form
     * @param request the request
     * @param a_user the a_user
     * @param a_date the a_date
     */
    public void insertRaProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Creates an RA profile from the form and stores one RaProfileAttribute per configured
        // setting. The profile is committed first, then each attribute is inserted in a separate
        // transaction. Finally the licensing evaluation count for RA profiles is incremented.
        m_objLogManager.logDebug("Inserting RA profile");

        ASC_ManageRAProfileForm obj_raProfileActionForm = (ASC_ManageRAProfileForm) form;
        SystemUser obj_user = getSystemUser(a_user);

        RaProfile obj_raProfile = new RaProfile();

        Set set_raProfileAtt = null;
        set_raProfileAtt = new HashSet();

        obj_raProfile.setStatus(obj_raProfileActionForm.getStatus());
        obj_raProfile.setId(obj_raProfileActionForm.getRaProfileID());
        // The profile id must be set before createRaProfileAttribute is called, because each
        // attribute's key is built from it.
        obj_raProfile.setName(obj_raProfileActionForm.getRaProfileName().trim());

        if (obj_raProfileActionForm.getDescription() != null) {
            obj_raProfile.setDescription(obj_raProfileActionForm.getDescription());
        }
        obj_raProfile.setCategory(loadRaCategory(obj_raProfileActionForm.getProfileCategory()));

        // The certification service addresses are trimmed and joined with commas, so [' A ', 'B']
        // is stored as 'A,B'. The send methods split this again to try the addresses in order.
        set_raProfileAtt.add(createRaProfileAttribute(
                obj_raProfile, RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS,
                Arrays.stream(obj_raProfileActionForm.getCertificationServiceAddresses())
                        .map(String::trim)
                        .collect(Collectors.joining(","))));

        // The certification profile and client id are trimmed and must be non-null.
        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE, obj_raProfileActionForm.getCertificationProfile().trim()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, CA_SERVICE_CLIENT_ID, obj_raProfileActionForm.getCertificationProfileClientId().trim()));

        // The SSL client certificate attribute is written only when the form requires SSL;
        // end-user requests read it back from the profile.
        if (obj_raProfileActionForm.isCertificationServiceRequireSSL()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, CERTIFICATION_SERVICE_SSL_CLIENT_CERT, obj_raProfileActionForm.getCertificationSSLCertificate()));
        }

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_KEY_TYPE, obj_raProfileActionForm.getKeyType()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_KEY_SIZE, obj_raProfileActionForm.getSize()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_DISTINGUISHED_NAME, obj_raProfileActionForm.getdName()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD, obj_raProfileActionForm.getValidityPeriod()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_VALIDITY_UNIT, obj_raProfileActionForm.getValidityPeriodUnit()));

        // Boolean options are stored as the strings 'TRUE' or 'FALSE', one attribute each,
        // whichever value they have.
        if (obj_raProfileActionForm.isRenewalNotification()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_NOTIFICATION_CERT_RENEWAL, "TRUE"));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_NOTIFICATION_CERT_RENEWAL, "FALSE"));
        }

        if (obj_raProfileActionForm.isSynchronous()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_ALLOW_SYNC_CERT_GENERATION, "TRUE"));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_ALLOW_SYNC_CERT_GENERATION, "FALSE"));
        }

        if (obj_raProfileActionForm.isAllowRAS()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "ALLOW_RAS", "TRUE"));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "ALLOW_RAS", "FALSE"));
        }

        // RAS addresses are joined with commas without trimming, so ['x', 'y'] becomes 'x,y'. They
        // are stored only when RAS is allowed and at least one address was given.
        if (obj_raProfileActionForm.isAllowRAS() && obj_raProfileActionForm.getRasServiceAddresses() != null && obj_raProfileActionForm.getRasServiceAddresses().length > 0) {
            String[] strArr_addresses = obj_raProfileActionForm.getRasServiceAddresses();
            String str_addresses = new String();

            for (int i = 0; i < strArr_addresses.length; i++) {
                str_addresses += strArr_addresses[i];

                if (i != (strArr_addresses.length - 1)) {
                    str_addresses += ",";
                }
            }

            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "RAS_SERVICE_ADDRESSES", str_addresses));
        }

        if (obj_raProfileActionForm.getRasProfile() != null && !obj_raProfileActionForm.getRasProfile().isEmpty()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "RAS_PROFILE", obj_raProfileActionForm.getRasProfile()));
        }

        if (obj_raProfileActionForm.getOriginatorId() != null && !obj_raProfileActionForm.getOriginatorId().isEmpty()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "ORIGINATOR_ID", obj_raProfileActionForm.getOriginatorId()));
        }

        if (obj_raProfileActionForm.isCommunicateOverSSL()) {
            if (obj_raProfileActionForm.getSslCertificate() != null && !obj_raProfileActionForm.getSslCertificate().isEmpty()) {
                set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "CA_SSL_CLIENT_CERT", obj_raProfileActionForm.getSslCertificate()));
            }
        }

        obj_raProfile.setCreatedAt(a_date);
        obj_raProfile.setSystemUserByCreatedBy(obj_user);

        if (set_raProfileAtt != null || set_raProfileAtt.size() > 0) {
            obj_raProfile.setRaProfileAttributes(set_raProfileAtt);
        }

        // The profile row is committed before its attributes are inserted, so each attribute
        // refers to a stored profile.
        super.beginTrans();

        super.insertRecord(obj_raProfile);

        super.commitTrans();

        Iterator it_spAtt = set_raProfileAtt.iterator();
        while (it_spAtt.hasNext()) {
            RaProfileAttribute obj_spa = (RaProfileAttribute) it_spAtt.next();
            insertRaProfileAttribute(obj_spa);
        }

        // increment ra profile counters.
        ASC_LicensingManager.incrementSubModuleEvaluationCount("RA_SERVICE", "PROFILES");
    }

    /**
     * Builds an unsaved attribute keyed by (profile id, attribute id), holding a back-reference to
     * the profile and the value, and logs both at debug level. Any exception is logged and gives
     * null.
     */
    private RaProfileAttribute createRaProfileAttribute(RaProfile sp, String a_strSPAttribute, String a_strSPAttributeValue) {
        m_objLogManager.logDebug(a_strSPAttribute + " " + a_strSPAttributeValue);
        try {
            RaProfileAttribute obj_raProfileAtt = new RaProfileAttribute();
            RaProfileAttributePK obj_raProfileAttPK = new RaProfileAttributePK(sp.getId(), a_strSPAttribute);

            obj_raProfileAtt.setComp_id(obj_raProfileAttPK);
            obj_raProfileAtt.setRaProfile(sp);
            obj_raProfileAtt.setAttributeValue(a_strSPAttributeValue);

            return obj_raProfileAtt;
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Insert profile attribute against profile.
     *
     * @param a_spAtt service profile attribute belongs to profile
     */
    public void insertRaProfileAttribute(RaProfileAttribute a_spAtt) throws Exception {

        // Uses one transaction per attribute, so each attribute insert commits on its own.
        super.beginTrans();
        super.insertRecord(a_spAtt);
        super.commitTrans();
    }

    /**
     * Update RA profile, then replace its profile attributes.
     *
     * @param form the form
     * @param request the request
     * @param a_user the a_user
     * @param a_date the a_date
     */
    public void updateRaProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Rewrites a profile and replaces all of its attributes. The old attributes are deleted
        // and committed, the profile is updated and committed, and the new attributes are inserted
        // one transaction each. A setting missing from the form, such as the SSL certificate when
        // SSL is not required, is therefore gone after saving.
        ASC_ManageRAProfileForm obj_raProfileActionForm = (ASC_ManageRAProfileForm) form;
        SystemUser obj_user = getSystemUser(a_user);

        Set set_raProfileAtt = null;
        set_raProfileAtt = new HashSet();

        RaProfile obj_raProfile = loadRaProfile(obj_raProfileActionForm.getRaProfileID());

        obj_raProfile.setStatus(obj_raProfileActionForm.getStatus());
        obj_raProfile.setId(obj_raProfileActionForm.getRaProfileID());
        obj_raProfile.setName(obj_raProfileActionForm.getRaProfileName().trim());

        if (obj_raProfileActionForm.getDescription() != null) {
            obj_raProfile.setDescription(obj_raProfileActionForm.getDescription());
        }
        obj_raProfile.setCategory(loadRaCategory(obj_raProfileActionForm.getProfileCategory()));

        // Applies the same trimming and comma join to the service addresses as insertRaProfile.
        set_raProfileAtt.add(createRaProfileAttribute(
                obj_raProfile, RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS, Arrays.stream(obj_raProfileActionForm.getCertificationServiceAddresses())
                        .map(String::trim)
                        .collect(Collectors.joining(","))
        ));
        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE, obj_raProfileActionForm.getCertificationProfile().trim()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, CA_SERVICE_CLIENT_ID, obj_raProfileActionForm.getCertificationProfileClientId().trim()));

        if (obj_raProfileActionForm.isCertificationServiceRequireSSL()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, CERTIFICATION_SERVICE_SSL_CLIENT_CERT, obj_raProfileActionForm.getCertificationSSLCertificate()));
        }

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_KEY_TYPE, obj_raProfileActionForm.getKeyType()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_KEY_SIZE, obj_raProfileActionForm.getSize()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_DISTINGUISHED_NAME, obj_raProfileActionForm.getdName()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD, obj_raProfileActionForm.getValidityPeriod()));

        set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_VALIDITY_UNIT, obj_raProfileActionForm.getValidityPeriodUnit()));

        // The request-signing certificate alias is stored when signing is chosen. Otherwise the
        // attribute is stored holding an empty string rather than being left out.
        if (obj_raProfileActionForm.isSignCertificationRequest()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, CA_REQUEST_SIGNATURE, obj_raProfileActionForm.getRequestSigningCertificate()));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, CA_REQUEST_SIGNATURE, ""));
        }

        if (obj_raProfileActionForm.isRenewalNotification()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_NOTIFICATION_CERT_RENEWAL, "TRUE"));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_NOTIFICATION_CERT_RENEWAL, "FALSE"));
        }

        if (obj_raProfileActionForm.isSynchronous()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_ALLOW_SYNC_CERT_GENERATION, "TRUE"));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, RA_PROFILE_ATTRIBUTE_ALLOW_SYNC_CERT_GENERATION, "FALSE"));
        }

        if (obj_raProfileActionForm.isAllowRAS()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "ALLOW_RAS", "TRUE"));
        } else {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "ALLOW_RAS", "FALSE"));
        }

        if (obj_raProfileActionForm.isAllowRAS() && obj_raProfileActionForm.getRasServiceAddresses() != null && obj_raProfileActionForm.getRasServiceAddresses().length > 0) {
            String[] strArr_addresses = obj_raProfileActionForm.getRasServiceAddresses();
            String str_addresses = new String();

            for (int i = 0; i < strArr_addresses.length; i++) {
                str_addresses += strArr_addresses[i];

                if (i != (strArr_addresses.length - 1)) {
                    str_addresses += ",";
                }
            }

            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "RAS_SERVICE_ADDRESSES", str_addresses));
        }

        if (obj_raProfileActionForm.getRasProfile() != null && !obj_raProfileActionForm.getRasProfile().isEmpty()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "RAS_PROFILE", obj_raProfileActionForm.getRasProfile()));
        }

        if (obj_raProfileActionForm.getOriginatorId() != null && !obj_raProfileActionForm.getOriginatorId().isEmpty()) {
            set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "ORIGINATOR_ID", obj_raProfileActionForm.getOriginatorId()));
        }

        if (obj_raProfileActionForm.isCommunicateOverSSL()) {
            if (obj_raProfileActionForm.getSslCertificate() != null && !obj_raProfileActionForm.getSslCertificate().isEmpty()) {
                set_raProfileAtt.add(createRaProfileAttribute(obj_raProfile, "CA_SSL_CLIENT_CERT", obj_raProfileActionForm.getSslCertificate()));
            }
        }

        obj_raProfile.setLastUpdatedAt(a_date);
        obj_raProfile.setSystemUserByLastUpdatedBy(obj_user);

        if (set_raProfileAtt != null || set_raProfileAtt.size() > 0) {
            obj_raProfile.setRaProfileAttributes(set_raProfileAtt);
        }

        RaProfileAttribute[] obj_spa = null;
        // The current attributes are read from the database, not from the form, and deleted in
        // their own transaction before the profile update.
        List list_spa = getRaProfileAttributes(obj_raProfile.getId());

        if (list_spa != null || list_spa.size() > 0) {
            obj_spa = convertGPAIntoArray(list_spa.toArray());

            super.beginTrans();
            super.deleteRecords(obj_spa);
            super.commitTrans();
        }

        obj_spa = null;
        // A one-element array reused as the holder for each attribute as it is inserted.
        obj_spa = new RaProfileAttribute[1];

        super.beginTrans();
        super.updateRecord(obj_raProfile);
        super.commitTrans();

        if (set_raProfileAtt != null || set_raProfileAtt.size() > 0) {
            Iterator it_spAtt = set_raProfileAtt.iterator();
            while (it_spAtt.hasNext()) {
                obj_spa[0] = (RaProfileAttribute) it_spAtt.next();

                insertRaProfileAttribute(obj_spa[0]);
            }
        }

        super.beginTrans();
        super.commitTrans();
    }

    /**
     * Copies an Object array into a typed array by casting each element; an element that is not a
     * RaProfileAttribute throws ClassCastException.
     */
    private RaProfileAttribute[] convertGPAIntoArray(Object[] a_objSPA) {

        RaProfileAttribute[] obj_spa = null;

        if (a_objSPA != null || a_objSPA.length > 0) {
            obj_spa = new RaProfileAttribute[a_objSPA.length];

            for (int i = 0; i < obj_spa.length; i++) {
                obj_spa[i] = (RaProfileAttribute) a_objSPA[i];
            }
        }
        return obj_spa;
    }

    /**
     * Delete RA profile and its attributes, unless the profile is assigned to
     * a relying party.
     *
     * @param form the form
     * @param request the request
     * @param a_user the a_user
     * @param a_date the a_date
     */
    public void deleteRaProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Deletes a profile and its attributes unless a relying party lists it. On success the
        // licensing evaluation count for RA profiles is decremented.
        ASC_ManageRAProfileForm obj_raProfileActionForm = (ASC_ManageRAProfileForm) form;

        Map<String, Object> parameterMap = new HashMap<String, Object>();
        parameterMap.put("ProfileId", obj_raProfileActionForm.getRaProfileID());
        String query = "from RaProfileAttribute as rapa where ProfileId=:ProfileId";
        String strRelyingParties = "from RelyingParty";

        super.beginTrans();

        // Every relying party is scanned. assignedRAProfiles holds comma-separated profile ids
        // that are compared exactly, without trimming, so 'p1,p2' blocks deleting 'p2'. A match
        // throws before anything is deleted.
        List listRelyingParties = super.getRecordsForQuery(strRelyingParties);
        for (int i = 0; i < listRelyingParties.size(); i++) {
            RelyingParty obj_relyingPary = (RelyingParty) listRelyingParties.get(i);
            if (obj_relyingPary.getAssignedRAProfiles() != null && obj_relyingPary.getAssignedRAProfiles().length() > 0) {

                String[] arr_strAssignedRaProfiles = obj_relyingPary.getAssignedRAProfiles().split(",");

                for (int j = 0; j < arr_strAssignedRaProfiles.length; j++) {
                    if (arr_strAssignedRaProfiles[j].equals(obj_raProfileActionForm.getRaProfileID())) {
                        throw new Exception("Failed to delete RA profile. RA profile is being used by relying party");
                    }
                }
            }
        }

        // Attributes are deleted one by one before the profile row, within the same transaction.
        List list_spa = super.getRecordsForQuery(query, parameterMap);

        for (int i = 0; i < list_spa.size(); i++) {
            super.deleteRecord((RaProfileAttribute) list_spa.get(i));
        }

        // The profile is deleted by id rather than through a loaded object.
        super.deleteRecordById(RaProfile.class, obj_raProfileActionForm.getRaProfileID());

        super.commitTrans();

        // decrement ra profile counters.
        ASC_LicensingManager.decrementSubModuleEvaluationCount("RA_SERVICE", "PROFILES");
    }

    /**
     * insert an end user issued certificate.
     *
     * @param a_raCertificateRequest RA certificate request
     * @param a_strCertificate end user certificate
     * @param a_strCertAlis
     * @param a_systemUser operator who approved certificate request
     * @return boolean
     */
    public boolean insertEndUserCertificate(RaCertificateRequest a_raCertificateRequest, String a_strCertificate, String a_strCertAlis, String a_systemUser) {

        // Records an end-user certificate for an existing request. Exceptions are logged and
        // turned into false instead of being thrown; true means the insert committed.
        try {
            RaEndUserIssuedCertificate obj_raEndUserIssuedCertificate = new RaEndUserIssuedCertificate();
            RaCertificateRequest detached_raCertificateRequest = new RaCertificateRequest();
            // detached request holding only the id
            detached_raCertificateRequest.setId(a_raCertificateRequest.getId());

            // The request reference holds only the id of the caller's request, while the profile
            // is taken from the caller's request object itself.
            obj_raEndUserIssuedCertificate.setRaCertificateRequestId(detached_raCertificateRequest);
            // Each new Date() is a separate call, so the approved, created and updated times can
            // differ by a few milliseconds.
            obj_raEndUserIssuedCertificate.setApprovedDate(new Date());
            obj_raEndUserIssuedCertificate.setCertAlias(a_strCertAlis);
            obj_raEndUserIssuedCertificate.setCertificate(a_strCertificate);
            obj_raEndUserIssuedCertificate.setStatus("ACTIVE");
            obj_raEndUserIssuedCertificate.setRequest("request");
            obj_raEndUserIssuedCertificate.setRaProfileId(a_raCertificateRequest.getProfile());
            obj_raEndUserIssuedCertificate.setCreatedAt(new Date());
            obj_raEndUserIssuedCertificate.setLastUpdatedAt(new Date());

            SystemUser obj_systemUser = getSystemUser(a_systemUser);
            obj_raEndUserIssuedCertificate.setSystemUserByCreatedBy(obj_systemUser);
            obj_raEndUserIssuedCertificate.setSystemUserByLastUpdatedBy(obj_systemUser);

            super.beginTrans();
            super.insertRecord(obj_raEndUserIssuedCertificate);
            super.commitTrans();

            return true;
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * update certificate request in database.
     *
     * @param obj_raCertificateRequest RA certificate request
     * @return boolean
     */
    public boolean updateRaCertificateRequest(RaCertificateRequest obj_raCertificateRequest) {

        try {
            super.beginTrans();
            // Delegates to the inherited saveOrUpdate in its own transaction; failures are logged
            // and reported as false.
            super.saveOrUpdate(obj_raCertificateRequest);
            super.commitTrans();
            return true;
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return false;
        }
    }

    /**
     * generate end user certificate for a pending certificate request
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void updateEndUserCertificateRequest(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Approves a pending end-user request. It generates the certificate, then in one
        // transaction marks the request APPROVED and inserts the issued certificate, and finally
        // sends the approval alert.
        ASC_ManageEndUserCertRequestForm obj_certReqForm = (ASC_ManageEndUserCertRequestForm) form;
        m_objLogManager.logDebug("Processing to generate end user certificatre from pending request");

        String str_tranId = obj_certReqForm.getId();
        RaCertificateRequest obj_request = loadRaCertificateRequest(Long.valueOf(str_tranId));
        m_objLogManager.logDebug("Loading certificatre request object against id : " + str_tranId);

        String str_raProfileId = obj_request.getProfile().getId();
        String str_certAlias = obj_request.getCertificateAlias();
        m_objLogManager.logDebug(" Certificate Alias : " + str_certAlias);

        // The PFX password is read from the HouseKeeper record 'RA_USER_PFX_PASSWORD_' plus the
        // alias, after the 'SECURE_INFO' home has been prepared with the secure data.
        String str_secureData = loadSecureObject();
        HouseKeeper.prepareHome(str_secureData, "SECURE_INFO");

        String str_password = HouseKeeper.getHouseRecord("RA_USER_PFX_PASSWORD_" + str_certAlias, "SECURE_INFO");

        String str_pkcs10 = obj_request.getPkcs10();
        // A request that carries a PKCS10 gets no PFX password, so the form's pkcs12Password keeps
        // its earlier value.
        if (str_pkcs10 != null && !str_pkcs10.isEmpty()) {
            str_password = null;
        }

        if (str_password != null) {
            obj_certReqForm.setPkcs12Password(str_password);
        }

        String str_subjectName = null;

        String str_keyClientServer = null;

        // The PKCS10 is decoded and parsed only as a check: the parser throws on malformed data,
        // which stops the method before any remote call. The presence of a PKCS10 decides whether
        // the stored keystore type is 'CLIENT' or 'SERVER'.
        if (obj_request.getPkcs10() != null) {
            byte[] byteArr_certReq = ASC_Util.decode(obj_request.getPkcs10());
            // parse the PKCS10 to make sure it is a valid request
            new CertificateRequest(byteArr_certReq);
            str_keyClientServer = "CLIENT";
        } else {
            str_keyClientServer = "SERVER";
        }

        obj_certReqForm.setProfileId(str_raProfileId);
        obj_certReqForm.setCertAlias(str_certAlias);
        obj_certReqForm.setRequest(str_pkcs10);
        obj_certReqForm.setGenCertManuallyDN(obj_certReqForm.getGenCertManuallyDN());
        // The request's stored subject alternative name string is passed on unchanged for
        // sendCreateCertificateRequest to decode.
        obj_certReqForm.setSubjectAlternativeName(obj_request.getSubjectAlternativeName());

        CertificationResponse obj_certificationResponse = sendCreateCertificateRequest(loadCertificateRequestProperties(obj_certReqForm));
        if (obj_certificationResponse.isSuccessful()) {

            m_objLogManager.logInfo("Request has been processed successfully.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());

            // The transaction opens only after the service has answered successfully, so nothing
            // is written when generation fails.
            super.beginTrans();
            obj_request.setStatus(RA_REQUEST_STATUS_APPROVED.toUpperCase());
            super.saveOrUpdate(obj_request);
            m_objLogManager.logDebug("Updated certificate request");

            // The issued certificate is linked to the request through the transaction id string,
            // which insertEndEntityCertManually parses back into a Long.
            insertEndEntityCertManually(obj_certReqForm, obj_certificationResponse, str_tranId, a_user, str_keyClientServer);
            m_objLogManager.logDebug("Updated end user certificate table");

            super.commitTrans();
            m_objLogManager.logDebug("End user certificate generated successfully");

            obj_certReqForm.setId(str_tranId + "");

            String userName = obj_request.getAdminName();
            String userEmail = obj_request.getEmail();
            Properties obj_alertProps = new Properties();
            obj_alertProps.setProperty("USER_NAME", userName);
            obj_alertProps.setProperty("USER_EMAIL", userEmail);
            obj_alertProps.setProperty("CERT_ALIAS", obj_request.getCertificateAlias());
            // The alert's subject DN comes from the form's manually entered DN, not from the
            // issued certificate.
            obj_alertProps.setProperty("SUBJECT_DN", obj_certReqForm.getGenCertManuallyDN());
            obj_alertProps.setProperty("REQUEST_DATE", ASC_CommonUtil.composeDateYYYYMMDD(obj_request.getRequestTime()));
            obj_alertProps.setProperty("APPROVED_DATE", ASC_CommonUtil.composeDateYYYYMMDD(a_date));
            ASC_AlertManager.sendRaServiceRequestApprovedAlert(obj_alertProps);
        } else {
            m_objLogManager.logInfo("Failed to generate end user certificate.");
            // Failures are mapped in order. An error code recognised by
            // ASC_Errors.ASC_CertificateValidationErrors gives ASC_InvalidCertificateException.
            // Otherwise a code known to the validations ASC_CertificateValidationErrors gives
            // ASC_ValidationException. Anything else gives a plain Exception carrying the
            // service's message.
            if (ASC_Errors.ASC_CertificateValidationErrors.isCertificateValidationError(String.valueOf(obj_certificationResponse.getErrorCode()))) {
                throw new ASC_InvalidCertificateException(String.valueOf(obj_certificationResponse.getErrorCode()));
            }
            com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors obj_error
                    = com.dalvovia.common.api.certificate.validations.errors.ASC_Errors.ASC_CertificateValidationErrors.getCertificateValidationError(String.valueOf(obj_certificationResponse.getErrorCode()));
            if (obj_error != null) {
                throw new ASC_ValidationException(obj_error);
            }
            throw new Exception(obj_certificationResponse.getErrorMessage());
        }

    }

    /**
     * decline end user certificate request and send declined alert
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void declinedEndUserCertificateRequest(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Marks an end-user request DECLINED with the form's reason and sends the decline alert
        // after the commit.
        ASC_ManageEndUserCertRequestForm obj_certReqForm = (ASC_ManageEndUserCertRequestForm) form;
        m_objLogManager.logDebug("Processing to generate end user certificatre from pending request");

        String str_tranId = obj_certReqForm.getId();
        RaCertificateRequest obj_request = loadRaCertificateRequest(Long.valueOf(str_tranId));
        m_objLogManager.logDebug("Loading certificatre request object against id : " + str_tranId);

        super.beginTrans();

        obj_request.setStatus(RA_REQUEST_STATUS_DECLINED.toUpperCase());
        obj_request.setReason(obj_certReqForm.getReason());
        // lastUpdatedAt uses the current time, while the alert's DECLINED_DATE uses the a_date
        // argument.
        obj_request.setLastUpdatedAt(new Date());
        super.saveOrUpdate(obj_request);

        super.commitTrans();
        // The operator is looked up after the commit only to put its id into the alert.
        SystemUser obj_systemUser = getSystemUser(a_user);

        String userName = obj_request.getAdminName();
        String userEmail = obj_request.getEmail();
        Properties obj_alertProps = new Properties();
        obj_alertProps.setProperty("USER_NAME", userName);
        obj_alertProps.setProperty("USER_EMAIL", userEmail);
        obj_alertProps.setProperty("DECLINED_BY", obj_systemUser.getId());
        obj_alertProps.setProperty("DECLINE_REASON", obj_certReqForm.getReason());
        obj_alertProps.setProperty("CERT_ALIAS", obj_request.getCertificateAlias());
        obj_alertProps.setProperty("SUBJECT_DN", obj_certReqForm.getGenCertManuallyDN());
        obj_alertProps.setProperty("REQUEST_DATE", ASC_CommonUtil.composeDateYYYYMMDD(obj_request.getRequestTime()));
        obj_alertProps.setProperty("DECLINED_DATE", ASC_CommonUtil.composeDateYYYYMMDD(a_date));
        ASC_AlertManager.sendRaServiceRequestDeclinedAlert(obj_alertProps);
    }

    /**
     * delete declined end user certificate request
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void deleteDeclinedEndUserCertificateRequest(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Deletes the end-user request named by the form's id in its own transaction.
        ASC_ManageEndUserCertRequestForm obj_certReqForm = (ASC_ManageEndUserCertRequestForm) form;
        m_objLogManager.logDebug("Processing to generate end user certificatre from pending request");

        String str_tranId = obj_certReqForm.getId();
        RaCertificateRequest obj_request = loadRaCertificateRequest(Long.valueOf(str_tranId));
        m_objLogManager.logDebug("Loading certificatre request object against id : " + str_tranId);

        super.beginTrans();

        obj_request.setStatus(RA_REQUEST_STATUS_DECLINED.toUpperCase());
        obj_request.setReason(obj_certReqForm.getReason());
        obj_request.setLastUpdatedAt(new Date());
        super.deleteRecord(obj_request);

        super.commitTrans();

    }

    /**
     * delete end user issued certificate and its certificate request
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void deleteEndEntityCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // The form id is the request id. It finds both the issued certificate, through its
        // request, and the request itself, and both must exist. Both are deleted in one
        // transaction, the certificate first because it references the request.
        ASC_ManageEndUserCertRequestForm obj_certReqForm = (ASC_ManageEndUserCertRequestForm) form;
        String str_tranId = obj_certReqForm.getId();

        RaEndUserIssuedCertificate obj_raEndUserIssuedCertificate = loadRaEndUserIssuedCertificate(str_tranId);
        RaCertificateRequest obj_request = loadRaCertificateRequest(Long.valueOf(str_tranId));

        obj_raEndUserIssuedCertificate.setStatus("INACTIVE");

        super.beginTrans();
        super.deleteRecord(obj_raEndUserIssuedCertificate);
        super.deleteRecord(obj_request);
        super.commitTrans();
    }

    /**
     * manual generate end user certificate
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void manuallyGenerateEndUserCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Issues an end-user certificate directly from the form, without a pending request. The
        // SAN string is built from the form first. Only after a successful response are the
        // request and certificate rows inserted together, and then the form is filled with key
        // size, key type, validity and issuer for display.
        ASC_ManageEndUserCertRequestForm obj_endUserForm = (ASC_ManageEndUserCertRequestForm) form;

        java.util.List<ASC_LabelValueBean> list_subjectAltName = parseSubjectAltName(obj_endUserForm);

        // buildSubjectAltName returns null when nothing is selected, and then no
        // SUBJECT_ALTERNATIVE_NAME property is set.
        obj_endUserForm.setSubjectAlternativeName(buildSubjectAltName(list_subjectAltName));

        CertificationResponse obj_certificationResponse = sendCreateCertificateRequest(loadCertificateRequestProperties(obj_endUserForm));

        if (obj_certificationResponse.isSuccessful()) {

            m_objLogManager.logInfo("Request has been processed successfully.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());

            super.beginTrans();
            // insertRaCertificateRequest inserts an APPROVED request in this transaction and
            // returns its id, which the certificate row then references.
            Long long_requestId = insertRaCertificateRequest(obj_endUserForm);

            m_objLogManager.logDebug("Transaction Log id of RaCertificate Request : " + long_requestId);
            insertEndEntityCertManually(obj_endUserForm, obj_certificationResponse, long_requestId + "", a_user, "Server");
            super.commitTrans();
            obj_endUserForm.setId(long_requestId + "");

            // Both rows are read back after the commit. The profile attributes supply key size and
            // type, and the stored certificate is decoded and parsed to read its validity window
            // and issuer.
            RaCertificateRequest obj_raCertificateRequest = loadRaCertificateRequest(long_requestId);
            RaEndUserIssuedCertificate obj_raEndUserIssuedCertificate = loadRaEndUserIssuedCertificate(obj_endUserForm.getId());

            Object obj_attKeySizeAttr = getRaProfileAttribute(obj_raCertificateRequest.getProfile().getId(), RA_PROFILE_ATTRIBUTE_KEY_SIZE);
            if (obj_attKeySizeAttr != null) {
                RaProfileAttribute obj_attKeySize = (RaProfileAttribute) obj_attKeySizeAttr;
                obj_endUserForm.setKeySize(obj_attKeySize.getAttributeValue());
            }

            Object obj_attKeyTypeAttr = getRaProfileAttribute(obj_raCertificateRequest.getProfile().getId(), RA_PROFILE_ATTRIBUTE_KEY_TYPE);
            if (obj_attKeyTypeAttr != null) {
                RaProfileAttribute obj_attKeyType = (RaProfileAttribute) obj_attKeyTypeAttr;
                obj_endUserForm.setKeyType(obj_attKeyType.getAttributeValue());
            }

            byte[] byteArr_cert = com.dalvovia.common.api.pdf.util.ASC_Util.decode(obj_raEndUserIssuedCertificate.getCertificate());
            iaik.x509.X509Certificate obj_cert = new iaik.x509.X509Certificate(byteArr_cert);

            // Validity dates are formatted with composeDateYYYYMMDD. The CA name is the issuer DN
            // as IAIK renders it, without getFormattedDN.
            obj_endUserForm.setCertValidFrom(ASC_CommonUtil.composeDateYYYYMMDD(obj_cert.getNotBefore()));
            obj_endUserForm.setCertValidTo(ASC_CommonUtil.composeDateYYYYMMDD(obj_cert.getNotAfter()));
            obj_endUserForm.setCaName(obj_cert.getIssuerDN().getName());

        } else {
            m_objLogManager.logInfo("Failed to generate certificate.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
            m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());

            // Only the first error mapping of updateEndUserCertificateRequest applies here; any
            // other code becomes a plain Exception with the service's message.
            if (ASC_Errors.ASC_CertificateValidationErrors.isCertificateValidationError(String.valueOf(obj_certificationResponse.getErrorCode()))) {
                throw new ASC_InvalidCertificateException(String.valueOf(obj_certificationResponse.getErrorCode()));
            }

            throw new Exception(obj_certificationResponse.getErrorMessage());
        }
    }

    /**
     * insert certificate request record
     *
     * @param form ASC_Form object.
     * @return
     */
    private Long insertRaCertificateRequest(ASC_Form form) throws Exception {

        // Creates the APPROVED end-user request in the caller's transaction and returns the id
        // that insertRecord leaves on the entity.
        ASC_ManageEndUserCertRequestForm obj_endUserForm = (ASC_ManageEndUserCertRequestForm) form;
        RaCertificateRequest obj_raCertRequest = new RaCertificateRequest();

        obj_raCertRequest.setProfile(loadRaProfile(obj_endUserForm.getProfileId()));
        obj_raCertRequest.setCertificateAlias(obj_endUserForm.getCertAlias());

        RaProfileAttribute obj_profileAttrib = (RaProfileAttribute) getRaProfileAttribute(obj_endUserForm.getProfileId(),
                CA_SERVICE_CLIENT_ID);

        if (obj_profileAttrib != null) {
            // relyingPartyId is taken from the profile's CA_SERVICE_CLIENT_ID attribute, trimmed,
            // when that attribute is present.
            obj_raCertRequest.setRelyingPartyId(obj_profileAttrib.getAttributeValue().trim());
        }

        obj_raCertRequest.setAdminName(obj_endUserForm.getAdminName());
        obj_raCertRequest.setEmail(obj_endUserForm.getEmail());
        obj_raCertRequest.setRequestTime(new Date());
        obj_raCertRequest.setSource("MEETING");
        obj_raCertRequest.setStatus(RA_REQUEST_STATUS_APPROVED);

        super.insertRecord(obj_raCertRequest);
        return obj_raCertRequest.getId();
    }

    /**
     * insert end user issued certificate record.
     *
     * @param form ASC_Form object.
     * @param str_requestId
     */
    private void insertEndEntityCertManually(ASC_Form form, CertificationResponse obj_certificationResponse, String str_requestId, String a_user, String str_clientServer) throws Exception {

        // Writes the issued-certificate row for an end-user request inside the caller's
        // transaction.
        ASC_ManageEndUserCertRequestForm obj_endUserForm = (ASC_ManageEndUserCertRequestForm) form;
        RaEndUserIssuedCertificate obj_eeCert = new RaEndUserIssuedCertificate();
        RaCertificateRequest obj_raCertificateRequest = new RaCertificateRequest();

        // The id string must be numeric, because new Long parses it.
        obj_raCertificateRequest.setId(new Long(str_requestId));

        obj_eeCert.setRaCertificateRequestId(obj_raCertificateRequest);

        obj_eeCert.setApprovedDate(new Date());
        obj_eeCert.setCertAlias(obj_endUserForm.getCertAlias());
        // The response must contain a certificate, since getEncoded is called on it without a
        // check.
        obj_eeCert.setCertificate(ASC_Util.encode(obj_certificationResponse.getCertificate().getEncoded()));
        obj_eeCert.setCertificationProfile(obj_endUserForm.getCerttificationProfile());
        obj_eeCert.setStatus("ACTIVE");
        obj_eeCert.setRaProfileId(loadRaProfile(obj_endUserForm.getProfileId()));

        // An empty PKCS12 is treated like a missing one. When one is stored, pfxExist 'TRUE' on
        // the form tells the caller that a PFX is available.
        if (obj_certificationResponse.getPKCS12() != null && obj_certificationResponse.getPKCS12().length > 0) {
            obj_eeCert.setPkcs12(ASC_Util.encode(obj_certificationResponse.getPKCS12()));
            obj_endUserForm.setPfxExist("TRUE");
        }

        if (obj_certificationResponse.getPKCS7() != null) {
            obj_eeCert.setCertificateChain(ASC_Util.encode(obj_certificationResponse.getPKCS7()));
        }

        // The certificate is re-parsed with IAIK to read its serial and its subject DN. The serial
        // is stored in decimal (0x1A as '26'), and the subject is stored via toString without
        // getFormattedDN.
        iaik.x509.X509Certificate obj_cert = new iaik.x509.X509Certificate(obj_certificationResponse.getCertificate().getEncoded());

        obj_eeCert.setSerialNo("" + obj_cert.getSerialNumber());
        obj_eeCert.setSubjectName(obj_cert.getSubjectDN().toString());
        obj_eeCert.setKeyStoreType(str_clientServer);

        SystemUser obj_user = getSystemUser(a_user);
        obj_eeCert.setCreatedAt(new Date());
        obj_eeCert.setSystemUserByCreatedBy(obj_user);
        obj_eeCert.setLastUpdatedAt(new Date());
        obj_eeCert.setSystemUserByLastUpdatedBy(obj_user);

        super.insertRecord(obj_eeCert);
    }

    /**
     * load certificate request properties.
     *
     * @param a_objForm
     * @return
     */
    public Properties loadCertificateRequestProperties(ASC_ManageDeviceCertificatesForm a_objForm) throws Exception {

        // Collects everything a device-side certification request needs into a Properties bag. It
        // holds six profile attributes; the form's alias, PFX password, DN, PKCS10 and DN in
        // request; the subject alternative names; and three service settings. A key is absent
        // whenever its source is missing.
        Properties obj_requestProps = new Properties();

        String str_caAddress = null;
        String str_certProfileId = null;
        String str_keyType = null;
        String str_keySize = null;
        String str_validityPeriod = null;

        String str_orignatorId = null;

        // Without a profile id no attribute is read, so the bag carries no address, originator id
        // or certification profile.
        if (a_objForm.getProfileId() != null && !a_objForm.getProfileId().isEmpty()) {
            Object obj_attCaAddressAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS);
            Object obj_attCertProfileAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE);
            Object obj_attKeySizeAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_KEY_SIZE);
            Object obj_attKeyTypeAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_KEY_TYPE);
            Object obj_attValidtyPeriodAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD);
            Object obj_attCAServiceClient = getRaProfileAttribute(a_objForm.getProfileId(), CA_SERVICE_CLIENT_ID);

            if (obj_attCaAddressAttr != null) {
                RaProfileAttribute obj_attCaAddress = (RaProfileAttribute) obj_attCaAddressAttr;
                str_caAddress = obj_attCaAddress.getAttributeValue();
            }
            if (obj_attCertProfileAttr != null) {
                RaProfileAttribute obj_attCertProfile = (RaProfileAttribute) obj_attCertProfileAttr;
                str_certProfileId = obj_attCertProfile.getAttributeValue();
            }
            if (obj_attKeySizeAttr != null) {
                RaProfileAttribute obj_attKeySize = (RaProfileAttribute) obj_attKeySizeAttr;
                str_keySize = obj_attKeySize.getAttributeValue();
            }
            if (obj_attKeyTypeAttr != null) {
                RaProfileAttribute obj_attKeyType = (RaProfileAttribute) obj_attKeyTypeAttr;
                str_keyType = obj_attKeyType.getAttributeValue();
            }
            if (obj_attValidtyPeriodAttr != null) {
                RaProfileAttribute obj_attValidtyPeriod = (RaProfileAttribute) obj_attValidtyPeriodAttr;
                str_validityPeriod = obj_attValidtyPeriod.getAttributeValue();
            }
            if (obj_attCAServiceClient != null) {
                RaProfileAttribute obj_attClient = (RaProfileAttribute) obj_attCAServiceClient;
                str_orignatorId = obj_attClient.getAttributeValue();
            }
        }

        if (str_caAddress != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS, str_caAddress);
        }
        if (str_certProfileId != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE, str_certProfileId);
        }
        if (str_keyType != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_KEY_TYPE, str_keyType);
        }
        if (str_keySize != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_KEY_SIZE, str_keySize);
        }
        if (str_validityPeriod != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD, str_validityPeriod);
        }

        if (str_orignatorId != null) {
            obj_requestProps.setProperty(CA_SERVICE_CLIENT_ID, str_orignatorId);
        }

        String str_certAlias = a_objForm.getCertAlias();
        String str_pkcs12Password = a_objForm.getChallengePassword();
        String str_deviceDn = a_objForm.getDeviceDn();
        String str_pkcs10 = a_objForm.getRequest();
        String str_dnInRequest = a_objForm.getSubjectDnInRequest();

        // Values equal to 'NULL' in any case are treated as missing, like null and empty strings,
        // so text such as 'null' from a form never reaches the request.
        if (str_certAlias != null && !str_certAlias.isEmpty() && !str_certAlias.equalsIgnoreCase("NULL")) {
            obj_requestProps.setProperty("CERTIFICATE_ALIAS", str_certAlias);
        }
        if (str_pkcs12Password != null && !str_pkcs12Password.isEmpty() && !str_pkcs12Password.equalsIgnoreCase("NULL")) {
            obj_requestProps.setProperty("PFX_PASSWORD", str_pkcs12Password);
        }
        if (str_deviceDn != null && !str_deviceDn.isEmpty() && !str_deviceDn.equalsIgnoreCase("NULL")) {
            // DEVICE_DN is stored formatted with getFormattedDN, so the DN comparisons in
            // isRequiredDataExists run against this formatted text.
            obj_requestProps.setProperty("DEVICE_DN", ASC_CommonUtil.getFormattedDN(str_deviceDn));
        }
        if (str_pkcs10 != null && !str_pkcs10.isEmpty() && !str_pkcs10.equalsIgnoreCase("NULL")) {
            obj_requestProps.setProperty("PKCS10", str_pkcs10);
        }
        if (str_dnInRequest != null && !str_dnInRequest.isEmpty() && !str_dnInRequest.equalsIgnoreCase("NULL")) {
            obj_requestProps.setProperty("DN_IN_REQUEST", str_dnInRequest);
        }

        if ((a_objForm.getSubjectAlternativeName() != null) && (!a_objForm.getSubjectAlternativeName().equals(""))) {
            obj_requestProps.setProperty(SUBJECT_ALTERNATIVE_NAME, a_objForm.getSubjectAlternativeName());
        }

        String str_signRequest = null;
        String str_raServiceCert = null;
        String str_sslClientCert = null;

        List list_raServiceSettings = loadRAServiceSettings();
        if (list_raServiceSettings != null && list_raServiceSettings.size() > 0) {
            // Service settings are matched by parameter id, case-insensitively; if several rows
            // share an id, the last one read wins. A null settings list leaves these three keys
            // unset.
            for (Iterator it = list_raServiceSettings.iterator(); it.hasNext();) {
                RaServiceSetting obj_setting = (RaServiceSetting) it.next();

                if (obj_setting != null && obj_setting.getParameterId().equalsIgnoreCase(RA_SERVICE_SETTING_RA_SERVICE_CERT)) {
                    str_raServiceCert = obj_setting.getParameterValue();
                }

                if (obj_setting != null && obj_setting.getParameterId().equalsIgnoreCase(RA_SERVICE_SETTING_CA_REQUEST_SIGNATURE)) {
                    str_signRequest = obj_setting.getParameterValue();
                }
                if (obj_setting != null && obj_setting.getParameterId().equalsIgnoreCase(RA_SERVICE_SETTING_CA_SSL_CLIENT_CERT)) {
                    str_sslClientCert = obj_setting.getParameterValue();
                }
            }
        }

        if (str_raServiceCert != null) {
            obj_requestProps.setProperty(RA_SERVICE_SETTING_RA_SERVICE_CERT, str_raServiceCert);
        }

        if (str_signRequest != null) {
            obj_requestProps.setProperty(RA_SERVICE_SETTING_CA_REQUEST_SIGNATURE, str_signRequest);
        }

        if (str_sslClientCert != null) {
            obj_requestProps.setProperty(RA_SERVICE_SETTING_CA_SSL_CLIENT_CERT, str_sslClientCert);
        }

        return obj_requestProps;
    }

    /**
     * load certificate request properties.
     *
     * @param a_objForm
     * @return
     */
    public Properties loadCertificateRequestProperties(ASC_ManageEndUserCertRequestForm a_objForm) throws Exception {

        // End-user counterpart of the device overload. It reads eight profile attributes,
        // including VALIDITY_UNIT and the profile's SSL client certificate, takes alias, PFX
        // password, PKCS10 and manual DN from the form, and adds the RA service certificate and
        // signing settings. Here the SSL certificate comes from the profile attribute, not from a
        // service setting.
        Properties obj_requestProps = new Properties();

        String str_caAddress = null;
        String str_certProfileId = null;
        String str_keyType = null;
        String str_keySize = null;
        String str_validityPeriod = null;
        String str_validityPeriodUnit = null;
        String str_orignatorId = null;
        String str_sslCertificate = null;

        if (a_objForm.getProfileId() != null && !a_objForm.getProfileId().isEmpty()) {
            Object obj_attCaAddressAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS);
            Object obj_attCertProfileAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE);
            Object obj_attKeySizeAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_KEY_SIZE);
            Object obj_attKeyTypeAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_KEY_TYPE);
            Object obj_attValidtyPeriodAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD);
            Object obj_attValidtyPeriodUnitAttr = getRaProfileAttribute(a_objForm.getProfileId(), RA_PROFILE_ATTRIBUTE_VALIDITY_UNIT);
            Object obj_attClientIdAttr = getRaProfileAttribute(a_objForm.getProfileId(), CA_SERVICE_CLIENT_ID);

            Object obj_attSSLClientCertAttr = getRaProfileAttribute(a_objForm.getProfileId(), CERTIFICATION_SERVICE_SSL_CLIENT_CERT);
            if (obj_attCaAddressAttr != null) {
                RaProfileAttribute obj_attCaAddress = (RaProfileAttribute) obj_attCaAddressAttr;
                str_caAddress = obj_attCaAddress.getAttributeValue();
            }

            if (obj_attClientIdAttr != null) {
                RaProfileAttribute obj_attClientId = (RaProfileAttribute) obj_attClientIdAttr;
                str_orignatorId = obj_attClientId.getAttributeValue();
            }
            if (obj_attSSLClientCertAttr != null) {
                RaProfileAttribute obj_attSSLClientCert = (RaProfileAttribute) obj_attSSLClientCertAttr;
                str_sslCertificate = obj_attSSLClientCert.getAttributeValue();
            }
            if (obj_attCertProfileAttr != null) {
                RaProfileAttribute obj_attCertProfile = (RaProfileAttribute) obj_attCertProfileAttr;
                str_certProfileId = obj_attCertProfile.getAttributeValue();
            }
            if (obj_attKeySizeAttr != null) {
                RaProfileAttribute obj_attKeySize = (RaProfileAttribute) obj_attKeySizeAttr;
                str_keySize = obj_attKeySize.getAttributeValue();
            }
            if (obj_attKeyTypeAttr != null) {
                RaProfileAttribute obj_attKeyType = (RaProfileAttribute) obj_attKeyTypeAttr;
                str_keyType = obj_attKeyType.getAttributeValue();
            }
            if (obj_attValidtyPeriodAttr != null) {
                RaProfileAttribute obj_attValidtyPeriod = (RaProfileAttribute) obj_attValidtyPeriodAttr;
                str_validityPeriod = obj_attValidtyPeriod.getAttributeValue();
            }
            if (obj_attValidtyPeriodUnitAttr != null) {
                RaProfileAttribute obj_attValidtyPeriodUnit = (RaProfileAttribute) obj_attValidtyPeriodUnitAttr;
                str_validityPeriodUnit = obj_attValidtyPeriodUnit.getAttributeValue();
            }
        }

        if (str_caAddress != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS, str_caAddress);
        }
        if (str_orignatorId != null) {
            obj_requestProps.setProperty(CA_SERVICE_CLIENT_ID, str_orignatorId);
        }

        if (str_sslCertificate != null) {
            // The profile's SSL client alias is stored under the CA_SSL_CLIENT_CERT key because
            // that is the key the send methods read.
            obj_requestProps.setProperty(RA_SERVICE_SETTING_CA_SSL_CLIENT_CERT, str_sslCertificate);
        }

        if (str_certProfileId != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE, str_certProfileId);
        }
        if (str_keyType != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_KEY_TYPE, str_keyType);
        }
        if (str_keySize != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_KEY_SIZE, str_keySize);
        }
        if (str_validityPeriod != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_VALIDITY_PERIOD, str_validityPeriod);
        }
        if (str_validityPeriodUnit != null) {
            obj_requestProps.setProperty(RA_PROFILE_ATTRIBUTE_VALIDITY_UNIT, str_validityPeriodUnit);
        }

        String str_certAlias = a_objForm.getCertAlias();
        String str_pkcs12Password = a_objForm.getPkcs12Password();
        String str_pkcs10 = a_objForm.getRequest();
        String str_dn = a_objForm.getGenCertManuallyDN();

        // Alias and PFX password are copied whenever they are non-null, with no 'NULL' filter as
        // in the device overload; only the PKCS10 is checked against empty and 'null'.
        if (str_certAlias != null) {
            obj_requestProps.setProperty("CERTIFICATE_ALIAS", str_certAlias);
        }
        if (str_pkcs12Password != null) {
            obj_requestProps.setProperty("PFX_PASSWORD", str_pkcs12Password);
        }

        if (str_pkcs10 != null && !str_pkcs10.isEmpty() && !str_pkcs10.equalsIgnoreCase("null")) {

            obj_requestProps.setProperty("PKCS10", str_pkcs10);
        }
        // END_USER_DN is set even for an empty string, and sendCreateCertificateRequest gives it
        // precedence over any DEVICE_DN.
        if (str_dn != null) {
            obj_requestProps.setProperty("END_USER_DN", str_dn);
        }

        if ((a_objForm.getSubjectAlternativeName() != null) && (!a_objForm.getSubjectAlternativeName().equals(""))) {
            obj_requestProps.setProperty(SUBJECT_ALTERNATIVE_NAME, a_objForm.getSubjectAlternativeName());
        }

        String str_signRequest = null;
        String str_raServiceCert = null;

        List list_raServiceSettings = loadRAServiceSettings();
        if (list_raServiceSettings != null && list_raServiceSettings.size() > 0) {
            for (Iterator it = list_raServiceSettings.iterator(); it.hasNext();) {
                RaServiceSetting obj_setting = (RaServiceSetting) it.next();

                if (obj_setting != null && obj_setting.getParameterId().equalsIgnoreCase(RA_SERVICE_SETTING_RA_SERVICE_CERT)) {
                    str_raServiceCert = obj_setting.getParameterValue();
                }

                if (obj_setting != null && obj_setting.getParameterId().equalsIgnoreCase(RA_SERVICE_SETTING_CA_REQUEST_SIGNATURE)) {
                    str_signRequest = obj_setting.getParameterValue();
                }
            }
        }

        if (str_raServiceCert != null) {
            obj_requestProps.setProperty(RA_SERVICE_SETTING_RA_SERVICE_CERT, str_raServiceCert);
        }

        if (str_signRequest != null) {
            obj_requestProps.setProperty(RA_SERVICE_SETTING_CA_REQUEST_SIGNATURE, str_signRequest);
        }
        return obj_requestProps;
    }

    /**
     * validate required properties (certification service address, originator
     * id, certificate alias, certification profile or revocation data) and
     * check that the DN in request and PKCS10 matches the device DN.
     *
     * @param a_objProp
     * @param a_strType
     */
    public void isRequiredDataExists(Properties a_objProp, String a_strType) throws Exception {

        // Checks a Properties bag before a request is sent and throws an Exception naming the
        // first missing item. Address, originator id and alias are required for every type.
        // a_strType 'CREATE' adds the certification profile, 'REVOKE' adds the revocation reason,
        // and any other type adds nothing. Then DN_IN_REQUEST and the PKCS10 subject, when
        // present, must equal DEVICE_DN.
        String str_certificationServiceAddress = a_objProp.getProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS);
        String str_orignatorId = a_objProp.getProperty(CA_SERVICE_CLIENT_ID);
        String str_certAlias = a_objProp.getProperty("CERTIFICATE_ALIAS");

        if (str_certificationServiceAddress == null || str_certificationServiceAddress.isEmpty()) {
            throw new Exception("Certification Service Address in not configured in RA Profile ");
        }

        if (str_orignatorId == null || str_orignatorId.isEmpty()) {
            throw new Exception("Orignator ID is not configured ");
        }

        if (str_certAlias == null || str_certAlias.isEmpty()) {
            throw new Exception("Certificate Alias is missing ");
        }

        if (a_strType.equalsIgnoreCase("CREATE")) {
            String str_certificationProfileId = a_objProp.getProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_PROFILE);

            if (str_certificationProfileId == null || str_certificationProfileId.isEmpty()) {
                throw new Exception("Certification Profile is not configured in RA Profile ");
            }
        } else if (a_strType.equalsIgnoreCase("REVOKE")) {
            String str_reasonCode = a_objProp.getProperty("REASON_CODE");
            String str_holdInstructionCode = a_objProp.getProperty("HOLD_INSTRUCTION_CODE");

            if (str_reasonCode == null || str_reasonCode.isEmpty()) {
                throw new Exception("Reason Code is missing ");
            }

            // A hold instruction code is required only when the reason is 'certificateHold',
            // compared case-insensitively.
            if (str_reasonCode.equalsIgnoreCase("certificateHold")) {
                if (str_holdInstructionCode == null || str_holdInstructionCode.isEmpty()) {
                    throw new Exception("Hold Instruction Code is missing ");
                }
            }
        }

        String str_pkcs10 = a_objProp.getProperty("PKCS10");
        String str_dnInRequest = a_objProp.getProperty("DN_IN_REQUEST");
        String str_deviceDn = a_objProp.getProperty("DEVICE_DN");

        if (str_dnInRequest != null && !str_dnInRequest.isEmpty()) {
            // The comparison is exact and case-sensitive; if DEVICE_DN is absent, any non-empty
            // DN_IN_REQUEST fails.
            if (!str_dnInRequest.equals(str_deviceDn)) {
                m_objLogManager.logInfo("Distinguished Name in request does not match Device Distinguished Name");
                m_objLogManager.logInfo("Device Distinguished Name: " + str_deviceDn);
                m_objLogManager.logInfo("Distinguished Name in request: " + str_dnInRequest);

                throw new Exception("Distinguished Name in request does not match Device Distinguished Name");
            }
        }
        if (str_pkcs10 != null && !str_pkcs10.isEmpty()) {

            byte[] byteArr_certReq = ASC_Util.decode(str_pkcs10);
            // The PKCS10 subject is formatted with the same getFormattedDN used for DEVICE_DN, so
            // both sides have the same shape before equals. A malformed PKCS10 makes the parser
            // throw.
            CertificateRequest cert_request = new CertificateRequest(byteArr_certReq);
            String str_dnInP10 = cert_request.getSubject().toString();
            str_dnInP10 = ASC_CommonUtil.getFormattedDN(str_dnInP10);
            if (!str_dnInP10.equals(str_deviceDn)) {

                m_objLogManager.logInfo("Distinguished Name in PKCS10 does not match Device Distinguished Name");
                m_objLogManager.logInfo("Device Distinguished Name: " + str_deviceDn);
                m_objLogManager.logInfo("Distinguished Name in PKCS10: " + str_dnInP10);

                throw new Exception("Distinguished Name in PKCS10 does not match Device Distinguished Name ");
            }
        }
    }

    /**
     * send revoke certificate request.
     *
     * @param a_objProps properties
     * @param a_strRevocationCode revocation reason code
     * @param a_strHoldCode hold instruction code
     */
    public CertificationResponse sendRevokeCertificateRequest(Properties a_objProps, String a_strRevocationCode, String a_strHoldCode) throws Exception {

        // Builds a REVOKE request and tries each certification service address until one returns a
        // successful response. The address property must be present, because it is split without a
        // null check.
        String str_revocationReason = a_strRevocationCode;
        String str_onHoldInst = a_strHoldCode;
        String[] str_caAddresses = a_objProps.getProperty(RA_PROFILE_ATTRIBUTE_CERTIFICATION_SERVICE_ADDRESS).split(",");
        String str_certAlias = a_objProps.getProperty("CERTIFICATE_ALIAS");
        String str_orignatorId = a_objProps.getProperty(CA_SERVICE_CLIENT_ID);
        String str_signRequest = a_objProps.getProperty(CA_REQUEST_SIGNATURE);
        String str_sslClientCert = a_objProps.getProperty(RA_SERVICE_SETTING_CA_SSL_CLIENT_CERT);

        CertificationRequest obj_certificationRequest = new CertificationRequest(str_orignatorId, "REVOKE", str_certAlias);
        obj_certificationRequest.setRevocationReason(str_revocationReason);

        // The hold instruction is added only when it is non-blank and not the text 'NULL';
        // activation passes null here.
        if (str_onHoldInst != null && !str_onHoldInst.isEmpty() && !str_onHoldInst.equalsIgnoreCase("NULL")) {
            obj_certificationRequest.setOnholdInstructionCode(str_onHoldInst);
        }

        // Unlike the create path, credentials here come from ServiceCertificate rows looked up by
        // alias. The private key comes from the linked ServiceKey id, or is null if there is none,
        // and the chain comes from the stored PKCS7, decoded and parsed with IAIK. An alias with
        // no row adds no credentials.
        if (str_signRequest != null && !str_signRequest.isEmpty()) {
            ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, str_signRequest);
            if (obj_serviceCert != null) {
                ServiceKey obj_serviceKey = obj_serviceCert.getServiceKey();
                PrivateKey obj_pvtKey = null;
                if (obj_serviceKey != null) {
                    obj_pvtKey = ASC_KeyStoreManager.getPrivateKey(obj_serviceKey.getId());
                }
                PKCS7CertList obj_pkcs7CertList = new PKCS7CertList(new ByteArrayInputStream(ASC_Util.decode(obj_serviceCert.getCertificateChain())));
                obj_certificationRequest.setSigningCredentials(obj_pvtKey, obj_pkcs7CertList.getCertificateList());
            }
        }

        if (str_sslClientCert != null && !str_sslClientCert.isEmpty()) {
            ServiceCertificate obj_serviceCert = (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, str_sslClientCert);
            if (obj_serviceCert != null) {
                ServiceKey obj_serviceKey = obj_serviceCert.getServiceKey();
                PrivateKey obj_pvtKey = null;
                if (obj_serviceKey != null) {
                    obj_pvtKey = ASC_KeyStoreManager.getPrivateKey(obj_serviceKey.getId());
                }
                PKCS7CertList obj_pkcs7CertList = new PKCS7CertList(new ByteArrayInputStream(ASC_Util.decode(obj_serviceCert.getCertificateChain())));
                obj_certificationRequest.setSslClientCredentials(obj_pvtKey, obj_pkcs7CertList.getCertificateList());
            }
        }
        CertificationResponse obj_certificationResponse = null;
        Exception obj_lastException = null;
        // Unlike the create path, a response that reports failure also moves on to the next
        // address. Trace with 'A,B': A answers with a failure and B throws, so the loop ends with
        // A's response kept and B's exception stored but not thrown, and A's failed response is
        // returned. If A throws and B fails, B's response is returned.
        for (String str_caAddress : str_caAddresses) {
            try {

                m_objLogManager.logInfo("Sending request to certification service at " + str_caAddress);
                obj_certificationResponse = (CertificationResponse) obj_certificationRequest.send(str_caAddress);

                if (obj_certificationResponse.isSuccessful()) {
                    return obj_certificationResponse;
                } else {
                    m_objLogManager.logInfo("Failed to generate certificate.");
                    m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
                    m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
                }
            } catch (Exception e) {
                m_objLogManager.logDebug("Failed to generate certificate.\nCertification service at " + str_caAddress + ".\n" + e);
                m_objLogManager.logInfo("Failed to generate certificate.\nCertification service at " + str_caAddress + ".\n" + e);
                obj_lastException = e;
            }
        }
        if (obj_certificationResponse == null && obj_lastException != null) {
            throw obj_lastException;
        }
        // When every address fails, this is the last response received; if every attempt threw,
        // the last exception is thrown. Callers call isSuccessful() on the result.
        return obj_certificationResponse;
    }

    /**
     * revoke end user issued certificate.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void revokeRaEndUserCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Revokes an end-user certificate. The form id is the request id, through which the
        // certificate is found, and the certificate must exist.
        SystemUser obj_user = getSystemUser(a_user);

        ASC_ManageEndUserCertRequestForm obj_requestForm = (ASC_ManageEndUserCertRequestForm) form;
        RaEndUserIssuedCertificate obj_cert = loadRaEndUserIssuedCertificate(obj_requestForm.getId());

        String str_certAlias = obj_cert.getCertAlias();
        String str_revocationReason = obj_requestForm.getReasonCode();
        String str_onHoldInst = obj_requestForm.getHoldInstructionCode();
        String str_invalidityDate = obj_requestForm.getInvalidityDate();

        obj_requestForm.setCertAlias(str_certAlias);
        // The certificate's own profile drives the end-user property bag, so the SSL client alias
        // comes from that profile's attribute.
        obj_requestForm.setProfileId(obj_cert.getRaProfileId().getId());

        CertificationResponse obj_certificationResponse = sendRevokeCertificateRequest(loadCertificateRequestProperties(obj_requestForm), str_revocationReason, str_onHoldInst);

        if (obj_certificationResponse.isSuccessful()) {
            m_objLogManager.logInfo("Request to revoke certificate processed successfully");

            obj_cert.setStatus("REVOKED");
            obj_cert.setReasonCode(str_revocationReason);
            obj_cert.setHoldInstructionCode(str_onHoldInst);
            // Uses the same date pattern as the device path; an unparsable date is logged and
            // leaves the invalidity date unchanged.
            if (str_invalidityDate != null && !str_invalidityDate.isEmpty()) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    obj_cert.setInvalidityDate(dateFormat.parse(str_invalidityDate));
                } catch (Exception e) {
                    m_objLogManager.logDebug("Not able to parse string to date setting InvalidityDate to NULL");
                }
            }
            obj_cert.setLastUpdatedAt(a_date);
            obj_cert.setSystemUserByLastUpdatedBy(obj_user);

            super.beginTrans();
            super.updateRecord(obj_cert);
            super.commitTrans();
        } else {
            m_objLogManager.logInfo("Failed to revoke certificate.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
            m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
            throw new Exception("Failed to revoke certificate.");
        }
    }

    /**
     * activate end user issued certificate.
     *
     * @param form ASC_Form object.
     * @param request request object.
     * @param a_user system user.
     * @param a_date date lut and created.
     */
    public void activateRaEndUserCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

        // Sends 'removeFromCRL' with no hold instruction for the end-user certificate. On success
        // it sets the certificate back to 'ACTIVE' and clears its reason, hold code and invalidity
        // date.
        ASC_ManageEndUserCertRequestForm obj_requestForm = (ASC_ManageEndUserCertRequestForm) form;
        RaEndUserIssuedCertificate obj_cert = loadRaEndUserIssuedCertificate(obj_requestForm.getId());

        String str_certAlias = obj_cert.getCertAlias();
        String str_revocationReason = "removeFromCRL";
        String str_holdInstCode = null;

        obj_requestForm.setCertAlias(str_certAlias);
        obj_requestForm.setProfileId(obj_cert.getRaProfileId().getId());

        CertificationResponse obj_certificationResponse = sendRevokeCertificateRequest(loadCertificateRequestProperties(obj_requestForm), str_revocationReason, str_holdInstCode);
        if (obj_certificationResponse.isSuccessful()) {

            m_objLogManager.logInfo("Request to activate certificate processed successfully");
            obj_cert.setStatus("ACTIVE");
            obj_cert.setReasonCode(null);
            obj_cert.setHoldInstructionCode(null);
            obj_cert.setInvalidityDate(null);
            obj_cert.setLastUpdatedAt(a_date);
            obj_cert.setSystemUserByLastUpdatedBy(getSystemUser(a_user));

            super.beginTrans();
            super.updateRecord(obj_cert);
            super.commitTrans();
        } else {
            m_objLogManager.logInfo("Failed to activate certificate.");
            m_objLogManager.logInfo("Status : " + obj_certificationResponse.getStatus());
            m_objLogManager.logInfo("Reason : " + obj_certificationResponse.getErrorMessage());
            throw new Exception("Failed to activate certificate.");
        }
    }

    /**
     * Returns true when at least one RaProfile, in any status, has the given category id.
     */
    public boolean isProfileUsedinClientManager(String a_strCategoryID) {
        Map parameterMap = new HashMap<String, Object>();
        parameterMap.put("CategoryID", a_strCategoryID);
        java.util.List list = super.getRecordsForQuery("from RaProfile as ra where ra.category.id = :CategoryID", parameterMap);

        if (list != null && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * parse subject alternative name string, and split this string into array
     * list of subject alternative names.
     *
     * @param a_strSubjectAltName subject alternative name in string format.
     * @return
     */
    private Map<String, String> parseSubjectAlternativeName(String a_strSubjectAltName) {

        // Reads a SAN string into one entry per type. Groups are split on '~', and each group is
        // split into key and values on '==', or on '=' when it has no '=='.
        // 'rfc822Name==n1,n2~dNSName==h1' gives {rfc822Name: 'n1,n2', dNSName: 'h1'}. Keys match
        // case-insensitively and are stored in canonical spelling; unknown keys are ignored, a
        // repeated key keeps its last value, and null input gives null.
        String[] str_arrSubjectAltName = null;
        Map<String, String> obj_map = null;

        if (a_strSubjectAltName != null) {
            str_arrSubjectAltName = a_strSubjectAltName.split("~");

            obj_map = new HashMap<String, String>();
            String[] str_arrAltName = null;
            for (String str_obj : str_arrSubjectAltName) {

                str_arrAltName = str_obj.split("==");
                // The '==' separator matters for otherName. 'otherName==1.2.3=abc&encoding=UTF8'
                // keeps '1.2.3=abc&encoding=UTF8' as the value, whereas splitting
                // 'otherName=1.2.3=abc' on '=' would keep only '1.2.3'. Each group must contain
                // '=' in some form, or index 1 does not exist.
                if (str_obj.indexOf("==") == -1) {
                    str_arrAltName = str_obj.split("=");
                }

                if (str_arrAltName[0].equalsIgnoreCase("rfc822Name")) {
                    obj_map.put("rfc822Name", str_arrAltName[1]);
                } else if (str_arrAltName[0].equalsIgnoreCase("dNSName")) {
                    obj_map.put("dNSName", str_arrAltName[1]);
                } else if (str_arrAltName[0].equalsIgnoreCase("otherName")) {
                    obj_map.put("otherName", str_arrAltName[1]);
                } else if (str_arrAltName[0].equalsIgnoreCase("iPAddress")) {
                    obj_map.put("iPAddress", str_arrAltName[1]);
                } else if (str_arrAltName[0].equalsIgnoreCase(CertificationRequest.DIRECTORY_NAME)) {
                    obj_map.put(CertificationRequest.DIRECTORY_NAME, str_arrAltName[1]);
                }
            }
        }
        return obj_map;
    }

    /**
     * parse subject alternative name from form bean, and split this string into
     * array list of subject alternative names.
     *
     * @param a_objEndUserForm end user form
     * @return
     */
    private java.util.List<ASC_LabelValueBean> parseSubjectAltName(ASC_ManageEndUserCertRequestForm a_objEndUserForm) {
        // Collects the ticked SAN types of the form into label-value pairs, skipping empty values.
        // Returns null when no type is both ticked and given a non-empty value array.
        java.util.List<ASC_LabelValueBean> lst_altName = null;
        String str_tempOtherName;

        if (a_objEndUserForm.isRfc822Name() && a_objEndUserForm.getRfc822NameValues() != null && a_objEndUserForm.getRfc822NameValues().length > 0) {

            if (lst_altName == null) {
                lst_altName = new ArrayList<ASC_LabelValueBean>();
            }
            for (String rfc822NameValue : a_objEndUserForm.getRfc822NameValues()) {
                if (!rfc822NameValue.equals("")) {

                    lst_altName.add(new ASC_LabelValueBean("rfc822Name", rfc822NameValue));
                }
            }
        }

        if (a_objEndUserForm.isDnsName() && a_objEndUserForm.getDnsNameValues() != null && a_objEndUserForm.getDnsNameValues().length > 0) {

            if (lst_altName == null) {
                lst_altName = new ArrayList<ASC_LabelValueBean>();
            }
            for (String dnsNameValue : a_objEndUserForm.getDnsNameValues()) {

                if (!dnsNameValue.equals("")) {
                    lst_altName.add(new ASC_LabelValueBean("dNSName", dnsNameValue));
                }
            }
        }

        if (a_objEndUserForm.isIpAddress() && a_objEndUserForm.getIpAddressValues() != null && a_objEndUserForm.getIpAddressValues().length > 0) {

            if (lst_altName == null) {
                lst_altName = new ArrayList<ASC_LabelValueBean>();
            }
            for (String ipAddressValue : a_objEndUserForm.getIpAddressValues()) {
                if (!ipAddressValue.equals("")) {

                    lst_altName.add(new ASC_LabelValueBean("iPAddress", ipAddressValue));
                }
            }
        }

        if (a_objEndUserForm.isDirectoryName() && a_objEndUserForm.getDirectoryNameValues() != null && a_objEndUserForm.getDirectoryNameValues().length > 0) {

            if (lst_altName == null) {
                lst_altName = new ArrayList<ASC_LabelValueBean>();
            }
            for (String directoryNameValue : a_objEndUserForm.getDirectoryNameValues()) {
                if (!ASC_Util.isNullOrEmpty(directoryNameValue)) {

                    lst_altName.add(new ASC_LabelValueBean(CertificationRequest.DIRECTORY_NAME, directoryNameValue));
                }
            }
        }

        if (a_objEndUserForm.isOtherName() && a_objEndUserForm.getOtherNameOidValues() != null && a_objEndUserForm.getOtherNameOidValues().length > 0) {

            if (lst_altName == null) {
                lst_altName = new ArrayList<ASC_LabelValueBean>();
            }
            for (int i = 0; i < a_objEndUserForm.getOtherNameOidValues().length; i++) {

                // An otherName is kept when either its OID or its value is non-empty, and it is
                // written as 'oid=value,encoding=enc', for example '1.2.3=abc,encoding=UTF8'. The
                // value and encoding arrays are indexed in step with the OID array, so they must
                // be at least as long.
                if (!a_objEndUserForm.getOtherNameOidValues()[i].equals("") || !a_objEndUserForm.getOtherNameValues()[i].equals("")) {

                    str_tempOtherName = a_objEndUserForm.getOtherNameOidValues()[i] + "=" + a_objEndUserForm.getOtherNameValues()[i] + "," + "encoding="
                            + a_objEndUserForm.getOtherNameEncodeValues()[i];
                    lst_altName.add(new ASC_LabelValueBean("otherName", str_tempOtherName));
                }
            }

        }

        return lst_altName;
    }

    /**
     * util method used to concatenate string.
     *
     * @param a_strOriginal original string.
     * @param a_strConcat to be concatenated string.
     * @param a_strSplitter splitter string.
     * @return
     */
    public String concatStrings(String a_strOriginal, String a_strConcat, String a_strSplitter) {

        // Appends with a separator, or starts the string when the original is null. (null, 'a',
        // ',') gives 'a', and ('a', 'b', ',') then gives 'a,b'.
        if (a_strOriginal != null) {
            a_strOriginal = a_strOriginal + a_strSplitter + a_strConcat;
        } else {
            a_strOriginal = a_strConcat;
        }

        return a_strOriginal;
    }

    /**
     * create subject alternative name in string format using list of object
     * type ASC_LabelValueBean.
     *
     * @param a_lstAlternativeNames subject alternative name list.
     * @return
     */
    private String buildSubjectAltName(java.util.List<ASC_LabelValueBean> a_lstAlternativeNames) {

        // Inverse of parseSubjectAlternativeName. Values are grouped by type and joined with ','
        // (directoryName with '|'). Each group is prefixed 'type==', and the groups are joined
        // with '~' in the fixed order rfc822Name, dNSName, otherName, iPAddress, directoryName.
        // rfc822Name n1 plus dNSName h1 and h2 give 'rfc822Name==n1~dNSName==h1,h2'; a null or
        // empty list gives null.
        String str_temp = null;
        String str_rfc822Name = null;
        String str_dNSName = null;
        String str_otherName = null;
        String str_directoryName = null;
        String str_iPAddress = null;

        if (a_lstAlternativeNames != null && a_lstAlternativeNames.size() > 0) {

            for (ASC_LabelValueBean obj_alternativeName : a_lstAlternativeNames) {

                if (obj_alternativeName.getLabel().equalsIgnoreCase("rfc822Name")) {

                    str_rfc822Name = concatStrings(str_rfc822Name, obj_alternativeName.getValue(), ",");

                } else if (obj_alternativeName.getLabel().equalsIgnoreCase("dNSName")) {

                    str_dNSName = concatStrings(str_dNSName, obj_alternativeName.getValue(), ",");

                } else if (obj_alternativeName.getLabel().equalsIgnoreCase("otherName")) {

                    str_otherName = concatStrings(str_otherName, obj_alternativeName.getValue(), ",");

                } else if (obj_alternativeName.getLabel().equalsIgnoreCase("iPAddress")) {

                    str_iPAddress = concatStrings(str_iPAddress, obj_alternativeName.getValue(), ",");

                } else if (obj_alternativeName.getLabel().equalsIgnoreCase(CertificationRequest.DIRECTORY_NAME)) {

                    str_directoryName = concatStrings(str_directoryName, obj_alternativeName.getValue(), "|");
                }

            }
        }

        if (str_rfc822Name != null) {

            str_rfc822Name = "rfc822Name==" + str_rfc822Name;
            str_temp = concatStrings(str_temp, str_rfc822Name, "~");
        }
        if (str_dNSName != null) {
            str_dNSName = "dNSName==" + str_dNSName;
            str_temp = concatStrings(str_temp, str_dNSName, "~");
        }
        if (str_otherName != null) {
            str_otherName = "otherName==" + str_otherName;
            str_temp = concatStrings(str_temp, str_otherName, "~");
        }
        if (str_iPAddress != null) {
            str_iPAddress = "iPAddress==" + str_iPAddress;
            str_temp = concatStrings(str_temp, str_iPAddress, "~");
        }
        if (str_directoryName != null) {
            str_directoryName = CertificationRequest.DIRECTORY_NAME + "==" + str_directoryName;
            str_temp = concatStrings(str_temp, str_directoryName, "~");
        }

        return str_temp;
    }

    /**
     * search RA transaction log records against log id, request type, status,
     * relying party id, request time and response time.
     *
     * @return
     */
    public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsForm a_objManageLogsForm, String a_strTableName) throws Exception {

        // Picks the log entity by the last character of the table name: 't' or 'T' selects
        // RaTransactionLogsT, and anything else selects RaTransactionLog, so 'RA_LOGS_T' and
        // 'RA_LOGS' go to different classes. The name must be non-empty, because substring(length
        // - 1) throws on an empty string.
        Criteria obj_criteria;

        if (!a_strTableName.substring(a_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_criteria = getSession().createCriteria(RaTransactionLog.class, "logs");
        } else {
            obj_criteria = getSession().createCriteria(RaTransactionLogsT.class, "logs");
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchLogID())) {
            // The log id must be numeric; Long.valueOf throws otherwise.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsForm.getSearchLogID().trim())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestType())) {

            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsForm.getSearchRequestType().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseStatus())) {

            obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsForm.getSearchResponseStatus().trim()));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestTimeFrom())) {

            obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchRequestTimeFrom())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRequestTimeTo())) {

            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchRequestTimeTo())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseTimeFrom())) {

            obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchResponseTimeFrom())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchResponseTimeTo())) {

            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getSearchResponseTimeTo())));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getSearchRelyingPartyId())) {

            // MatchMode.ANYWHERE turns the relying party id into a '%id%' pattern.
            obj_criteria.add(Restrictions.like("logs.relyingPartyId", a_objManageLogsForm.getSearchRelyingPartyId().trim(), MatchMode.ANYWHERE));
        }

        return obj_criteria;
    }

    /**
     * load transaction log record on the basis of table name and transaction
     * log id
     *
     * @return
     */
    public Object getRaTransactionLog(String m_strTableName, Long logId) {

        // Chooses the entity by the same last-character rule as getServiceTransactionLogsCriteria,
        // then loads the row by id.
        Object obj_transactionLog = null;

        if (!m_strTableName.substring(m_strTableName.length() - 1).equalsIgnoreCase("t")) {
            obj_transactionLog = (RaTransactionLog) getRecordForId(RaTransactionLog.class, logId);
        } else {
            obj_transactionLog = (RaTransactionLogsT) getRecordForId(RaTransactionLogsT.class, logId);
        }

        return obj_transactionLog;
    }

    /**
     * get criteria object for searching RA profile categories.
     *
     * @param a_objManageProfileAccessForm profile access form
     * @return
     */
    public Criteria getRAProfileCategoriesSearchCriteria(ASC_ManageProfileAccessForm a_objManageProfileAccessForm) throws Exception {

        Criteria obj_criteria = getSession().createCriteria(RaCategory.class, "rc");

        if (!ASC_Util.isNullOrEmpty(a_objManageProfileAccessForm.getSearchCategoryId())) {
            // ilike with MatchMode.ANYWHERE gives case-insensitive substring matches on category
            // id and name; status stays an exact match.
            obj_criteria.add(Restrictions.ilike("rc.id", a_objManageProfileAccessForm.getSearchCategoryId().trim(), MatchMode.ANYWHERE));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageProfileAccessForm.getSearchCategoryName())) {
            obj_criteria.add(Restrictions.ilike("rc.name", a_objManageProfileAccessForm.getSearchCategoryName().trim(), MatchMode.ANYWHERE));
        }

        if (!ASC_Util.isNullOrEmpty(a_objManageProfileAccessForm.getSearchStatus())) {
            obj_criteria.add(Restrictions.eq("rc.status", a_objManageProfileAccessForm.getSearchStatus().trim()));
        }

        return obj_criteria;
    }

    /**
     * Load the ASYNCHRONOUS_MODE attribute of a certificate profile.
     *
     * @return - CertificateProfileAttribute object
     */
    public CertificateProfileAttribute loadCertificateProfileAttribute(String a_profileID) {
        // Loads the ASYNCHRONOUS_MODE attribute of one certificate profile. The first row is
        // returned if several match, and null if none do.
        Map parameterMap = new HashMap<String, Object>();
        parameterMap.put("profileID", a_profileID);
        String str_query = "from CertificateProfileAttribute ca where ca.comp_id.profileId = :profileID and ca.comp_id.attributeId = 'ASYNCHRONOUS_MODE' ";
        List list = super.getRecordsForQuery(str_query, parameterMap);
        if (list != null && list.size() > 0) {
            return (CertificateProfileAttribute) list.get(0);
        }
        return null;

    }

}
