/*
 * Builds and parses print-response frames that carry a message number and an error code. The
 * Builder is filled from arguments or from the tag-length-value block of a received frame, and
 * build() hands its fields to the private constructor, which fixes the type to RESP_PRINT.
 * getMessage frames the block from getDataBlock with the serial, type, block length, total length,
 * CRC, STX and ETX, in the same order the request classes use.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

/**
 * Response whose message type is RESP_PRINT; its data block always carries both the message number
 * and the error code.
 */
public class PrintResponse extends POSMessage {

	private static final int DEFAULT_INT = -1;
	private static final String DEFAULT_STRING = "default";
	private int errorCode; // HX

	private PrintResponse(String serialNo,int messageNumber, int errorCode) {
		super(serialNo, MessageTypes.RESP_PRINT, messageNumber);
		this.errorCode = errorCode;
	}

	private PrintResponse(Builder builder) {
		this(builder.serialNo, builder.messageNumber, builder.errorCode);
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	/*
	 * Message structure [STX](1)[Length](2)[Terminal Serial Num](12)[Message type](3)[DataBlock Length](1)[Data Block](N)[CRC](2)[ETX](1)
	 * 
	 * Data Block structure [Message Number](AN3 F8)[Error Code](HX2 F8)
	 */
	public byte[] getMessage() {

		ByteList bytes = new ByteList();

		// Builder(byte[]) keeps the leading '0' padding added here when it reads the serial back.
		String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');

		bytes.addAll(MessageBuilder.getBytes(serial));
		bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

		// The data block comes first so that its byte count can be written before it. The parser
		// reads that count as one byte.
		byte[] dataBlock = getDataBlock();
		bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
		bytes.addAll(dataBlock);

		// Inserted at index 0 after the body is complete, so the value excludes STX, CRC and ETX.
		// For example, 12 + 3 + 1 + 8 = 24 for an 8-byte block.
		bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

		// The CRC is computed after the length is inserted and before STX exists, so it spans the
		// length through the data block.
		short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
		bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

		// STX is prepended last and ETX appended, keeping both outside the length and the CRC.
		bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
		bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

		return bytes.asPrimitiveArray();
	}

	private byte[] getDataBlock() {
		ByteList byteList = new ByteList();
		TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
		// The error code is written with addHex at the LEN_ERROR_CODE width and read back with
		// byteArrayToHex, so both sides treat it as a plain integer.
		TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, errorCode);
		return byteList.asPrimitiveArray();
	}

	public static class Builder {
		private String serialNo;
		private int messageNumber;
		/**
		 * This stays 0 when a parsed frame lacks the error-code tag, and getDataBlock then sends
		 * 0.
		 */
		private int errorCode;

		public Builder(String serialNo, int messageNumber, int errorCode) {
			this.serialNo = serialNo;
			this.messageNumber = messageNumber;
			this.errorCode = errorCode;
		}
		
		/**
		 * Parses a received frame starting after STX and the 2-byte length; the CRC is not
		 * checked. A type other than RESP_PRINT throws IllegalArgumentException.
		 */
		public Builder(byte [] bytes) {
			int index = 3;
			String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
			setSerialNo(serialNo);
			
			index += MessageConstants.LEN_SERIAL;
			// The type occupies the 3 bytes right after the serial and is checked before any field
			// is read.
			int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
			
			if (messageType != MessageTypes.RESP_PRINT) {
				throw new IllegalArgumentException("Message type mismatch");
			}
			index += 3;
			
			int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
			index++;
			// This is an absolute end index: the block length byte sits at 18 with a 12-byte
			// serial, so a block of 8 ends at 27.
			int dataBlockEndIndex = dataBlockLen + index;
			
			// stop at ETX (3) or EOT (4)
			while (index < dataBlockEndIndex && bytes[index] != MessageFields.ETX && bytes[index] != MessageFields.EOT) {
				int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
				index += 3;
				int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
				index++;
				// Tags other than these two are skipped without being decoded.
				switch (tag) {
				case MessageFields.MESSAGE_SEQUENCE_NO:
					setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
					break;
				case MessageFields.INTERNAL_ERROR_CODE:
					setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
					break;
				}
				// Skipping by the length read from the frame is what lets unknown tags pass, but
				// it also depends on every length byte being correct.
				index = index + len;
			}
		}
		
		private Builder() {

		}

		public Builder setErrorCode(int errorCode) {
			this.errorCode = errorCode;
			return this;
		}
		
		public Builder setSerialNo(String serialNo) {
			this.serialNo = serialNo;
			return this;
		}
		
		public Builder setMessageNumber(int messageNumber) {
			this.messageNumber = messageNumber;
			return this;
		}
		
		public PrintResponse build() {
			return new PrintResponse(this);
		}
	}
}
