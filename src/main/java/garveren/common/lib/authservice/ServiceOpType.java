/*
 * Lists the kinds of service operation a caller can choose from, including NONE.
 */
package garveren.common.lib.authservice;

public enum ServiceOpType
{
    NONE,
    PRINT_LOGS,
    UPLOAD_LOGS,
    RECOVER_LOGS,
    DOWNLOAD_PARAMETERS,
    PRINT_PARAMETERS
}
