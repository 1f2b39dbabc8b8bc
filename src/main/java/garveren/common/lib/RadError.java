package garveren.common.lib;

/**
 * Lists return/response error codes
 */
public final class RadError {
    /**
     * Only constants are held, so the class is never instantiated. The codes are grouped by
     * hundreds: 100s certificate and device, 200s keys, 300s service and location, 400s dates,
     * 500s messages. A new code goes in its group, and numbers not used here, such as 401, stay
     * unassigned.
     */
    private RadError() { /* not instantiatable */ }

    /** successful */
    public final static int SUCCESS = 0;

    /** Fiscal machine not ready, missing fiscal certificate */
    public final static int FISCAL_CERTIFICATE_NOT_EXIST = 101;

    /** Fiscal machine not ready, missing verifier certificate */
    public final static int VERIFIER_CERTIFICATE_NOT_EXIST = 102;

    /** Fiscal machine not ready, fiscal certificate expired */
    public final static int FISCAL_CERTIFICATE_EXPIRED = 103;

    /** Fiscal machine not ready, verifier certificate expired */
    public final static int VERIFIER_CERTIFICATE_EXPIRED = 104;

    /** Fiscal machine not ready, couldnt veriy fiscal certificate */
    public final static int FISCAL_CERTIFICATE_COULDNOT_BE_VERIFIED = 105;

    /** Fiscal machine not ready, certificate has invalid attributes */
    public final static int CERTIFICATE_INVALID_ATTRIBUTE = 106;

    /** Root is detected */
    public final static int DEVICE_ROOT_DETECTED = 107;

    /** Fiscal machine not ready, missing SSL certificate */
    public final static int SSL_CERTIFICATE_NOT_EXIST = 108;

    /** Fiscal machine not ready, SSL certificate expired */
    public final static int SSL_CERTIFICATE_EXPIRED = 109;

    /** Another document in progress */
    public final static int ANOTHER_DOC_IN_PROGRESS = 110;

    /** SSL certificate could not be verified */
    public final static int SSL_CERTIFICATE_COULD_NOT_BE_VERIFIED = 111;

    /** SSL certificate has wrong format */
    public final static int SSL_CERTIFICATE_INVALID_FORMAT = 112;

    /** Can't load primary key */
    public final static int PRIMARY_KEY_LOAD_ERROR = 201;

    /** Can't load common des key */
    public final static int COMMONENC_DESKEY_LOAD_ERROR = 202;

    /** Can't load common AES key */
    public final static int COMMONENC_AESKEY_LOAD_ERROR = 203;

    /** Can't process CSR response */
    public final static int CSR_PROCESS_FAILED = 204;

    /** Fiscal service not ready, couldn't get information from fiscal service */
    public final static int FISCAL_SERVICE_NOT_READY = 301;

    /** Audit files are corrupted */
    public final static int AUDIT_FILES_CORRUPTED = 302;

    /** Location is out of permitted range */
    public final static int LOCATION_OUT_OF_RANGE = 303;

    /** Invalid document timestamp (before fiscalization date) */
    public final static int BEFORE_FISCALIZATION_DATE = 402;

    /** Invalid document timestamp (before first document date) */
    public final static int BEFORE_FIRST_DOCUMENT_DATE = 403;

    /** Fiscalization date does not exists */
    public final static int NOT_EXIST_FISCALIZATION_DATE = 404;

    /** Fiscalization date has invalid format */
    public final static int FISCALIZATION_DATE_INVALID_FORMAT = 405;

    /** Document date has invalid format */
    public final static int DOCUMENT_DATE_INVALID_FORMAT = 406;

    /** Unencrypted message */
    public final static int UNENCRYPTED_MESSAGE = 500;

    /** Missing public key */
    public final static int MISSING_PUB_KEY = 501;
}
