/*
 * Read-only holder pairing an acquirer ID with an internal error code and an application version
 * string, all fixed at construction with no setters.
 */
package garveren.common.lib.d10.models;

public class BankApp {

    private int acquireId;
    private int internalErrorCode;
    private String appVersion;

    public BankApp(int acquireId, int internalErrorCode, String appVersion) {
        this.acquireId = acquireId;
        this.internalErrorCode = internalErrorCode;
        this.appVersion = appVersion;
    }

    public int getAcquireId() {
        return acquireId;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
