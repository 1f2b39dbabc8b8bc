/*
 * Maintenance-type codes 0x01 to 0x03, kept as constants in a class that cannot be instantiated.
 */
package garveren.common.lib.d10.tables;

public final class MaintenanceType {

	public static final int PARAM_DOWNLOAD = 0x01;
	public static final int REMOTE_DOWNLOAD = 0x02;
	public static final int POS_SERVICE_MENU = 0x03;

	private MaintenanceType() {

	}

}
