/*
 * Warning-level audit codes; AuditItem records the ordinal, with None as 0.
 */
package garveren.common.lib.log.audit;

public enum  AuditCodeWarn {
    None,
    UserPasswordIsWrong,
    ServicePasswordEntered;
}
