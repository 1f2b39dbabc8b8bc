/*
 * String keys that identify parameters. The private constructor makes the class a holder of static
 * constants only.
 */
package garveren.common.lib;

/**
 * Defines parameter names
 */
public final class ParamName {

    /**
     * No instance can ever be created; callers read the keys statically.
     */
    private ParamName() { /* not instantiatable */ }

    public static final String SUPPORT_507 = "PRM507";
    public static final String INVOICE_ENTEGRATOR = "PRMINVOICEENTEGRATOR";
    public static final String AUDIT_LOG_SENDING_TIME = "AUDIT_LOG_SENDING_TIME";
    public static final String GEOFENCE_LOC = "GEOFENCE_LOC";
    public static final String GEOFENCE_RADIUS = "GEOFENCE_RADIUS";
    public static final String E_INVOICE_SERIAL = "E_INVOICE_SERIAL";
    public static final String E_ARCHIVE_SERIAL = "E_ARCHIVE_SERIAL";
    public static final String E_PRODUCER_SERIAL = "E_PRODUCER_SERIAL";
    public static final String E_SELFEMPL_SERIAL = "E_SELFEMPL_SERIAL";
    public static final String DB_ENCRYPTION = "DB_ENCRYPTION";
    public static final String PRM_NOTIFY_SALE = "PRM_NOTIFY_SALE";
    public static final String PRM_NOTIFY_TECHPOS = "PRM_NOTIFY_TECHPOS";
    /**
     * Key strings do not always match constant names: PARAMETER_KCV_PRIMARY holds KCV_PRIMARY and
     * SUPPORT_507 holds PRM507, so search by string value when tracing a key.
     */
    public static final String PARAMETER_KCV_PRIMARY = "KCV_PRIMARY";
    public static final String PARAMETER_KCV_COMMON_AESKEY = "KCV_COMMON_AESKEY";
    public static final String FISCALIZATION_DATE = "FISCALIZATION_DATE";
    public static final String DEVICE_GEOFENCE_LOC = "DEVICE_GEOFENCE_LOC";
    public static final String TSM_IP = "TSM_IP";
    public static final String TSM_PORT = "TSM_PORT";
}
