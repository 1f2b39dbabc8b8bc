/*
 * Holds integer bonus-type codes as constants in a class that cannot be instantiated. Values are
 * grouped by their high byte: 0x01 to 0x06 share a zero high byte, while later entries such as
 * 0x101, 0x201 or 0x801 vary only the low byte within each group.
 */
package garveren.common.lib.d10.tables;

public final class BonusType {

	private BonusType() {

	}

	public static final int BONUS = 0x01;
	public static final int MAXI_PUAN = 0x02;
	public static final int WORLD_PUAN = 0x03;
	public static final int CHIP_PARA_CCB = 0x04;
	public static final int CHIP_PARA_PCB = 0x05;
	public static final int CHIP_PARA_XCB = 0x06;
	public static final int FIRMA_BONUS = 0x101;
	public static final int FIRMA_CEK = 0x102;
	public static final int KOBI_PUAN = 0x201;
	public static final int URETICI_PUAN = 0x202;
	public static final int AKTIF_PUAN = 0x301;
	public static final int DOST_PUAN = 0x404;
	public static final int MIL_PUAN = 0x405;
	public static final int PARAF = 0x501;
	public static final int IMECE_PUAN = 0x602;
	public static final int ASYA_PUAN = 0x701;
	public static final int HEDIYE_CEKI = 0x702;
	public static final int PARA_PUAN = 0x801;
	public static final int AVANS_PUAN = 0x802;
	public static final int OZEL_PUAN = 0x803;

}
