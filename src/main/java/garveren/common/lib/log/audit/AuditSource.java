/*
 * Where an audit came from, stored as its ordinal byte and read back by index.
 */
package garveren.common.lib.log.audit;

public enum AuditSource {
    None,
    Hardware,
    System,
    Application,
    User,
    Service,
    Attacker;
}
