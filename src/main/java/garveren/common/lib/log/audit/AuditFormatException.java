/*
 * Checked exception that deserialize throws, carrying the original failure as its cause, when
 * bytes cannot form an audit record.
 */
package garveren.common.lib.log.audit;

public class AuditFormatException extends Exception {

    public AuditFormatException(String message) {
        super(message);
    }

    public AuditFormatException(String message, Throwable cause) {
        super(message, cause);
    }


}
