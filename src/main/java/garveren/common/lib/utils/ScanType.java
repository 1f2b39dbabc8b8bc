/*
 * Integer codes for picking a camera: 0 is back, 1 is front.
 */
package garveren.common.lib.utils;

public class ScanType {

    public static final int BACK_CAMERA = 0;
    public static final int FRONT_CAMERA = 1;

}
