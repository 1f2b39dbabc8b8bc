/*
 * Codes for info-level audit events; AuditItem stores each constant's ordinal, so new constants
 * belong at the end, while reordering or removing one changes what saved codes mean.
 */
package garveren.common.lib.log.audit;

public enum  AuditCodeInfo {
    None,
    DeviceStarted,
    SFASelfCheckSucceeded,
    DatabaseIntegritySucceed,
    SFACertificateVerified,
    DocumentToBeClosed,
    FiscalOperationStarted,
    FiscalOperationCompleted,
    EDocumentSendingToIntegrator,
    ResponseReceivedFromIntegrator,
    ExternalApplicationConnected,
    ExternalApplicationDisconnected,
    SFAUpdated,
    PaymentApplicationUpdated,
    UserLoggedIn,
    UserLoggedOut;

}
