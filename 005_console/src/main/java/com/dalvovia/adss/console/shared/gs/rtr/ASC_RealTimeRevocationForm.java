/*
 * Holds the console form values for real-time revocation database and high-availability settings,
 * bound through its getters and setters, and checks them in validate. Validation has two gated
 * sections: the database checks run only when useRpDb is true, then the high-availability checks
 * run only when useRpHaSettings is true. Inside the database section, dbSettings chooses between
 * the typical fields (type, address, port, auth type, name, credentials) and the advanced JDBC
 * fields. A failed check stores a warning key in the session, adds the matching localized error to
 * the calling action and returns. One call therefore reports at most the first problem it finds.
 */
package com.dalvovia.adss.console.shared.gs.rtr;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;

import javax.servlet.http.HttpSession;

/**
 * validate takes the calling action as well as the HTTP session, so each failure is recorded in
 * the action's error list and in the session under WARNING_MESSAGE at the same time.
 */
public class ASC_RealTimeRevocationForm extends ASC_CommonForm {

    /**
     * These are plain string constants; within this class validate compares against only TYPICAL,
     * ADVANCE, DB_SQL_SERVER and SERVER_AUTH, always with equalsIgnoreCase.
     */
    public static final String PRELOAD = "preload", UPDATE = "UPDATE";
    public static final String RT_DB_TYPE = "RT_DB_TYPE";
    public static final String RT_DB_MACHINE_ADDRESS = "RT_DB_MACHINE_ADDRESS";
    public static final String RT_DB_PORT = "RT_DB_PORT";
    public static final String RT_DB_AUTH_TYPE = "RT_DB_AUTH_TYPE";
    public static final String RT_DB_NAME = "RT_DB_NAME";
    public static final String RT_DB_USER_NAME = "RT_DB_USER_NAME";
    public static final String RP_SLAVE_INTERVAL = "RP_SLAVE_INTERVAL";
    public static final String RP_SLAVE_COUNT = "RP_SLAVE_COUNT";
    public static final String USE_RT_DB = "USE_RT_DB";
    public static final String USE_RT_HA_SETTINGS = "USE_RT_HA_SETTINGS";
    public static final String RT_DATABASE_SETTINGS = "RT_DATABASE_SETTINGS";
    public static final String JDBC_URL = "JDBC_URL";
    public static final String JDBC_DRIVER = "JDBC_DRIVER";
    public static final String JDBC_USERNAME = "JDBC_USERNAME";
    /**
     * TYPICAL and ADVANCE are the only accepted values of dbSettings; validate replaces any other
     * value, including null or empty, with TYPICAL before it reports the error.
     */
    public static final String TYPICAL = "TYPICAL";
    public static final String ADVANCE = "ADVANCE";
    /**
     * Spelled the same as the first entry of the database type list in validate; with SERVER_AUTH
     * it is the only combination that requires a user name and password.
     */
    public static final String DB_SQL_SERVER = "SQL_Server";
    /**
     * SERVER_AUTH and WINDOW_AUTH spell the same two values as the auth type list in validate,
     * which accepts only these exact strings.
     */
    public static final String SERVER_AUTH = "SERVER_AUTH";
    public static final String WINDOW_AUTH = "WINDOW_AUTH";



	/**
	 * Typical-mode connection parts, all kept as posted text, so the port becomes a number only
	 * inside validate's integer checks.
	 */
	private String dbType;
	private	String machineAddress;
	private	String dbPort;
	private	String dbAuthType;
	private	String dbName;
	private	String dbUserName;
	private	String dbPassword;

	/**
	 * High-availability values, checked only when useRpHaSettings is true; interval and count
	 * arrive as text and are parsed during validation.
	 */
	private String rpSlaveInterval;
	private	String rpSlaveCount;
	/**
	 * One entry per selected host; validate reads a first entry of NONE, in any case, as no host
	 * selected.
	 */
	private	String[] rpServiceHost;
	private	String rpPriority;

	/**
	 * These two flags gate the two sections of validate; when both are false, validate adds no
	 * error and leaves every field unchanged.
	 */
	private	boolean useRpDb;
	private	boolean useRpHaSettings;

    /**
     * dbSettings selects the typical or advanced mode; the jdbc fields are checked only in
     * advanced mode, where jdbcUsername has a length limit but no presence check.
     */
    private String dbSettings;
    private String jdbcURL;
    private String jdbcDriver;
    private String jdbcUsername;
    private String jdbcPassword;

	public String getDbType() {
		return dbType;
	}

	public String getMachineAddress() {
		return machineAddress;
	}

	public String getDbPort() {
		return dbPort;
	}

	public String getDbName() {
		return dbName;
	}

	public String getDbUserName() {
		return dbUserName;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public String getRpSlaveInterval() {
		return rpSlaveInterval;
	}

	public String getRpSlaveCount() {
		return rpSlaveCount;
	}

	public String[] getRpServiceHost() {
		return rpServiceHost;
	}

	public String getRpPriority() {
		return rpPriority;
	}

	public boolean isUseRpDb() {
		return useRpDb;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public void setMachineAddress(String machineAddress) {
		this.machineAddress = machineAddress;
	}

	public void setDbPort(String dbPort) {
		this.dbPort = dbPort;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setDbUserName(String dbUserName) {
		this.dbUserName = dbUserName;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public void setRpSlaveInterval(String rpSlaveInterval) {
		this.rpSlaveInterval = rpSlaveInterval;
	}

	public void setRpSlaveCount(String rpSlaveCount) {
		this.rpSlaveCount = rpSlaveCount;
	}

	public void setRpServiceHost(String[] rpServiceHost) {
		this.rpServiceHost = rpServiceHost;
	}

	public void setRpPriority(String rpPriority) {
		this.rpPriority = rpPriority;
	}

	public void setUseRpDb(boolean useRpDb) {
		this.useRpDb = useRpDb;
	}

	public boolean isUseRpHaSettings() {
		return useRpHaSettings;
	}

	public void setUseRpHaSettings(boolean useRpHaSettings) {
		this.useRpHaSettings = useRpHaSettings;
	}

    public String getDbSettings() {
        return dbSettings;
    }

    public void setDbSettings(String dbSettings) {
        this.dbSettings = dbSettings;
    }

    public String getJdbcDriver() {
        return jdbcDriver;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    public String getJdbcPassword() {
        return jdbcPassword;
    }

    public void setJdbcPassword(String jdbcPassword) {
        this.jdbcPassword = jdbcPassword;
    }

    public String getJdbcURL() {
        return jdbcURL;
    }

    public void setJdbcURL(String jdbcURL) {
        this.jdbcURL = jdbcURL;
    }

    public String getJdbcUsername() {
        return jdbcUsername;
    }

    public void setJdbcUsername(String jdbcUsername) {
        this.jdbcUsername = jdbcUsername;
    }

    public String getDbAuthType() {
        return dbAuthType;
    }

    public void setDbAuthType(String dbAuthType) {
        this.dbAuthType = dbAuthType;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure. Example: useRpDb true, dbType
     * Oracle, dbSettings TYPICAL, machine address set and port blank gives only the
     * dbPort.required warning, even if name and auth type are blank too, and the high-availability
     * section is never reached.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession) {
        // Both lists are matched with contains, which is case-sensitive, so a type of oracle fails
        // here even though later comparisons on dbType ignore case.
        String[] authSchemePossibleValues = {"SQL_Server", "Azure_SQL", "Oracle", "PostgreSQL", "MySQL"};
        String[] authTypePossibleValues = {"WINDOW_AUTH", "SERVER_AUTH"};
        if (isUseRpDb()) {
            if (ASC_Util.isNullOrEmpty(getDbType())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dpType.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dpType.required"));
                return;
            } else if (!ASC_Util.isNullOrEmpty(this.getDbType()) && ASC_FormValidations.validateLength(this.getDbType(), 500)) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dpType.length.validate");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dpType.length.validate"));
                return;
            } else if (!Arrays.asList(authSchemePossibleValues).contains(this.getDbType())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.authscheme.valid");
                obj_commonAction.addActionError(obj_commonAction.getText("managegs.authscheme.valid"));
                return;
            }

            // An empty or unknown mode is reset to TYPICAL before the error is raised, so a
            // redisplayed form shows the typical fields; because this branch returns, dbSettings
            // below is always TYPICAL or ADVANCE and never null.
            if (ASC_Util.isNullOrEmpty(this.getDbSettings()) || (!this.getDbSettings().equalsIgnoreCase(TYPICAL) && !this.getDbSettings().equalsIgnoreCase(ADVANCE))) {
                this.setDbSettings(TYPICAL);
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.dbtyperadio.valid");
                obj_commonAction.addActionError(obj_commonAction.getText("managegs.dbtyperadio.valid"));
                return;
            } else if (this.getDbSettings().equalsIgnoreCase(TYPICAL)) {
                // In typical mode the machine address is required and held to the 500 limit for
                // every database type.
                if (ASC_Util.isNullOrEmpty(this.getMachineAddress())) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.specifyMachineAddress.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.specifyMachineAddress.required"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getMachineAddress(), 500)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.machineaddress.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.machineaddress.length.validate"));
                    return;
                }

                // Azure_SQL, matched ignoring case, skips every port check; each other type needs
                // a port that passes the string integer check.
                if (!this.getDbType().equalsIgnoreCase("Azure_SQL")) {
                    if (ASC_Util.isNullOrEmpty(this.getDbPort())) {
                        ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dbPort.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dbPort.required"));
                        return;
                    } else if (!ASC_FormValidations.isValidInteger(this.getDbPort())) {
                        ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dbPort.numericValue");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dbPort.numericValue"));
                        return;
                    } else {
                        // A second pass on the port: the value parsed by Integer.valueOf goes to
                        // the Integer overload of isValidInteger, and the text must also pass the
                        // 500 limit; either failure reports the length warning.
                        if (!ASC_FormValidations.isValidInteger(Integer.valueOf(this.getDbPort()))
                                || ASC_FormValidations.validateLength(this.getDbPort(), 500)) {
                            ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dbPort.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dbPort.length.validate"));
                            return;
                        }
                    }
                }

                // The auth type is required in typical mode for every database type, Azure_SQL
                // included, and must then match one of the two list values exactly.
                if (ASC_Util.isNullOrEmpty(this.getDbAuthType())) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.authType.requied");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.authType.requied"));
                    return;
                } else if (!ASC_Util.isNullOrEmpty(this.getDbAuthType()) && ASC_FormValidations.validateLength(this.getDbAuthType(), 500)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.authType.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.authType.length.validate"));
                    return;
                } else if (!Arrays.asList(authTypePossibleValues).contains(this.getDbAuthType())) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "managegs.authtype.valid");
                    obj_commonAction.addActionError(obj_commonAction.getText("managegs.authtype.valid"));
                    return;
                }

                // The database name is required and held to the 500 limit for every type in
                // typical mode.
                if (ASC_Util.isNullOrEmpty(this.getDbName())) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dbName.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dbName.required"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getDbName(), 500)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.dbname.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.dbname.length.validate"));
                    return;
                }
                // dbType and dbAuthType are non-null here because earlier branches returned on
                // empty values. Only SQL_Server with server authentication asks for credentials:
                // the user name must be present and within the limit, and the password must be
                // present, with no length check on it.
                if (this.getDbType().equalsIgnoreCase(DB_SQL_SERVER) && this.getDbAuthType().equalsIgnoreCase(SERVER_AUTH)) {
                    if (ASC_Util.isNullOrEmpty(this.getDbUserName())) {
                        ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.dbUserName.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.dbUserName.required"));
                        return;
                    } else if (ASC_FormValidations.validateLength(this.getDbUserName(), 500)) {
                        ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.username.length.validate");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.username.length.validate"));
                        return;
                    } else if (ASC_Util.isNullOrEmpty(this.getDbPassword())) {
                        ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.password.required");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.password.required"));
                        return;
                    }

                }
            }

            // Reached only when the typical checks passed or did not apply; dbSettings cannot be
            // null here because of the reset branch above.
            if (this.getDbSettings().equalsIgnoreCase(ADVANCE)) {
                if (ASC_Util.isNullOrEmpty(this.getJdbcURL())) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcUrl.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcUrl.required"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getJdbcURL(), 500)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcurl.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcurl.length.validate"));
                    return;
                } else if (this.getJdbcURL().contains("<") || this.getJdbcURL().contains(">")) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcUrl.incorrect");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcUrl.incorrect"));
                    return;
                }
                // Driver checks run in order: present, within 500, then matched to the type.
                // SQL_Server and Azure_SQL need the Microsoft SQL Server driver class, while
                // Oracle and PostgreSQL each need their own. MySQL needs the MariaDB driver class.
                // Type names compare ignoring case and driver names compare exactly.
                if (ASC_Util.isNullOrEmpty(this.getJdbcDriver())) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcDriver.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcDriver.required"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getJdbcDriver(), 500)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcDriver.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcDriver.length.validate"));
                    return;
                } else if (((this.getDbType().equalsIgnoreCase("SQL_Server") || this.getDbType().equalsIgnoreCase("Azure_SQL")) && !this.getJdbcDriver().equals("com.microsoft.sqlserver.jdbc.SQLServerDriver")) ||
                        (this.getDbType().equalsIgnoreCase("Oracle") && !this.getJdbcDriver().equals("oracle.jdbc.OracleDriver")) ||
                        (this.getDbType().equalsIgnoreCase("PostgreSQL") && !this.getJdbcDriver().equals("org.postgresql.Driver")) ||
                        (this.getDbType().equalsIgnoreCase("MySQL") && !this.getJdbcDriver().equals("org.mariadb.jdbc.Driver"))) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcDriver.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcDriver.invalid"));
                    return;
                } else if (ASC_FormValidations.validateLength(this.getJdbcUsername(), 500)) {
                    // Reached when jdbcUsername fails the 500 limit; nothing requires it to be
                    // present, so only its length is tested.
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.rtr.jdbcusername.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.rtr.jdbcusername.length.validate"));
                    return;
                }
            }
        }

        // Runs after the database section when that section raised nothing, or directly when
        // useRpDb is false.
        if (isUseRpHaSettings()) {
            if (ASC_Util.isNullOrEmpty(this.getRpSlaveInterval())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.slaveInterval.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.slaveInterval.required"));
                return;
            } else if (!ASC_FormValidations.isValidInteger(this.getRpSlaveInterval())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.slaveInterval.numericValue");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.slaveInterval.numericValue"));
                return;
            } else {
                // Same two-stage number check as the port, but with a length limit of 50; a
                // failure of the parsed Integer check or of the limit gives the length warning.
                if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getRpSlaveInterval()))
                        || ASC_FormValidations.validateLength(this.getRpSlaveInterval(), 50)) {
                    ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.slaveInterval.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.slaveInterval.length.validate"));
                    return;
                }
            }

            // The slave count follows the same three steps as the interval: required, numeric
            // text, then parsed value and a length limit of 50.
            if (ASC_Util.isNullOrEmpty(this.getRpSlaveCount())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.slaveCount.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.slaveCount.required"));
                return;
            } else if (!ASC_FormValidations.isValidInteger(this.getRpSlaveCount())) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.slaveCount.numericValue");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.slaveCount.numericValue"));
                return;
            } else if (!ASC_FormValidations.isValidInteger(Integer.parseInt(this.getRpSlaveCount()))
                    || ASC_FormValidations.validateLength(this.getRpSlaveCount(), 50)) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.slaveCount.length.validate");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.slaveCount.length.validate"));
                return;
            }

            // The host list counts as missing when the array overload of isNullOrEmpty reports it,
            // when it has no entries, or when its first entry is NONE ignoring case; later entries
            // are not tested for NONE.
            if ((ASC_Util.isNullOrEmpty(this.getRpServiceHost()) || this.getRpServiceHost().length == 0 || this.getRpServiceHost()[0].equalsIgnoreCase("NONE"))) {
                ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.publisherUtilityHostMachines.required");
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.publisherUtilityHostMachines.required"));
                return;
            } else {
                // Each host name is held to 120 characters; the loop returns at the first that
                // fails, so at most one warning is added.
                for (String resource : this.getRpServiceHost()) {
                    if (ASC_FormValidations.validateLength(resource, 120)) {
                        ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.crlmanager.rtr.publisherUtilityHostMachines.length.validate");
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.crlmanager.rtr.publisherUtilityHostMachines.length.validate"));
                        return;
                    }
                }
            }
        }
    }
}
