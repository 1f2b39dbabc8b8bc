/*
 * Lists device states, from None and PowerOff through Maintenance.
 */
package garveren.common.lib.log.audit;

public enum AuditDeviceState {
    None,
    PowerOff,
    Tamper,
    Booting,
    Ready,
    Communication,
    Maintenance
}
