/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

/**
 * The status of a timestamp response (RFC 3161 PKIStatus).
 */
public class PKIStatus {

	public static final int GRANTED = 0;
	public static final int GRANTED_WITH_MODS = 1;
	public static final int REJECTION = 2;
	public static final int WAITING = 3;
	public static final int REVOCATION_WARNING = 4;
	public static final int REVOCATION_NOTIFICATION = 5;

	private final int m_iStatus;

	public PKIStatus(int a_iStatus) {
		m_iStatus = a_iStatus;
	}

	public int getStatus() {
		return m_iStatus;
	}

	private static final String[] NAMES = { "granted", "grantedWithMods", "rejection", "waiting", "revocationWarning",
			"revocationNotification" };

	public String getStatusString() {
		return m_iStatus >= 0 && m_iStatus < NAMES.length ? NAMES[m_iStatus] : String.valueOf(m_iStatus);
	}

	public String toString() {
		return String.valueOf(m_iStatus);
	}
}
