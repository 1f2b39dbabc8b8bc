/*
 * Codes for high-severity audit events; AuditItem stores each constant's ordinal as the code, with
 * None as 0.
 */
package garveren.common.lib.log.audit;

public enum  AuditCodeHigh {
    None,
    ServicePasswordWrong,
    SFACertificateInvalid,
    SDSXCertificateInvalid,
    DatabaseNotExists;

}
