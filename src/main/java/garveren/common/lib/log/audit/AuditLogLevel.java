/*
 * Audit severities; serialize writes the ordinal as one byte and deserialize maps it back by
 * index.
 */
package garveren.common.lib.log.audit;

public enum AuditLogLevel {
    None,
    Info,
    Warning,
    High,
    Urgent;

}
