package garveren.common.lib.edocument;

/**
 * Implemented by documents that can render themselves as a QR payload.
 */
public interface QRCodable {

	/**
	 * Generates QR code data.
	 *
	 * @return QR code data string
	 */
	String toQRCode();

}
