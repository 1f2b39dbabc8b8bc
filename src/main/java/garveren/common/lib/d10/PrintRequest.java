/*
 * Builds and parses print-request frames. The Builder collects the fields either from arguments or
 * by walking the tag-length-value data block of a received frame, and build() passes them to the
 * private constructor, which fixes the message type. getMessage then wraps the block from
 * getDataBlock in the serial, type, block length, total length, CRC, STX and ETX. A frame from
 * getMessage can be fed back to Builder(byte[]), because both sides encode the acquirer id as BCD
 * and the message number with the hex helpers.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

/**
 * Request whose message type is REQ_PRINT; the acquirer id is the only optional field and is left
 * out of the data block when it equals DEFAULT_INT.
 */
public class PrintRequest extends POSMessage {

	private static final int DEFAULT_INT = -1;
	private static final String DEFAULT_STRING = "default";
	private int acquirerId; // AX F8
	
	private PrintRequest(String serialNo, int messageNumber, int acquirerId) {
		super(serialNo, MessageTypes.REQ_PRINT, messageNumber);
		this.acquirerId = acquirerId;
	}

	private PrintRequest(Builder builder) {
		this(builder.serialNo, builder.messageNumber, builder.acquirerId);
	}

	public int getAcquirerId() {
		return acquirerId;
	}

	@Override
	/*
	 * Message structure [STX](1)[Length](2)[Terminal Serial Num](12)[Message type](3)[DataBlock Length](1)[Data Block](N)[CRC](2)[ETX](1)
	 * 
	 * Data Block structure [Message Number](AN3 F8)[Acquirer_Id](AX F8)
	 */
	public byte[] getMessage() {

		ByteList bytes = new ByteList();

		// The serial is padded on the left with '0' up to LEN_SERIAL, and Builder(byte[]) keeps
		// those zeros when it reads the serial back.
		String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');

		bytes.addAll(MessageBuilder.getBytes(serial));
		bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

		// The block is built first because its byte count goes out ahead of it, and
		// Builder(byte[]) reads that count back as a single byte.
		byte[] dataBlock = getDataBlock();
		bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
		bytes.addAll(dataBlock);

		// The length goes in at the front only now, so it counts the serial, type, block length
		// and block but not STX, CRC or ETX. With a 12-byte serial, a 3-byte type and a 10-byte
		// block it is 12 + 3 + 1 + 10 = 26.
		bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

		// The CRC runs after the length is inserted and before STX is added, so it covers
		// everything from the length field to the end of the data block.
		short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
		bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

		// STX goes in at index 0 as the last step, so it lies outside both the length and the CRC.
		bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
		bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

		return bytes.asPrimitiveArray();
	}

	private byte[] getDataBlock() {
		ByteList byteList = new ByteList();
		TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
		// The acquirer id is BCD-encoded here and decoded with convertBcdToInt in the parser, so a
		// change to one encoding must be made in both places.
		if (acquirerId != PrintRequest.DEFAULT_INT)
			TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
		return byteList.asPrimitiveArray();
	}

	
	public static class Builder {
		private String serialNo;
		private int messageNumber;
		/**
		 * Because of the -1 default, a parsed frame without the acquirer tag rebuilds without it.
		 * The three-argument constructor overwrites this default.
		 */
		private int acquirerId = PrintRequest.DEFAULT_INT;
		
		public Builder(String serialNo, int messageNumber, int acquirerId) {
			this.serialNo = serialNo;
			this.messageNumber = messageNumber;
			this.acquirerId = acquirerId;
		}
		
		public Builder(byte [] bytes) {
			// Index 3 skips STX and the 2-byte length. The CRC and ETX are never read.
			int index = 3;
			// new String decodes these bytes with the platform default charset.
			String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
			setSerialNo(serialNo);
			index += MessageConstants.LEN_SERIAL;
			
			int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
			
			if (messageType != MessageTypes.REQ_PRINT) {
				throw new IllegalArgumentException("Message type mismatch" + messageType);
			}
			index = index + 3;
			
			int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
			index++;
			// The end index is absolute within bytes. With a 12-byte serial, the block length sits
			// at 18 and the block starts at 19, so a length of 10 gives an end of 29.
			int dataBlockEndIndex = dataBlockLen + index;
			
			// stop at ETX (3) or EOT (4)
			while (index < dataBlockEndIndex && bytes[index] != MessageFields.ETX && bytes[index] != MessageFields.EOT) {
				int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
				index = index + 3;
				int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
				index++;
				// Tags not listed in the switch do nothing and are skipped by the advance below.
				switch (tag) {
				case MessageFields.MESSAGE_SEQUENCE_NO:
					setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
					break;
				case MessageFields.ACQUIRER_ID:
					setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
					break;
				}
				// The value length comes from the frame itself, so a wrong length byte shifts
				// every tag that follows.
				index = index + len;
			}
			
			
			
		}
		
		public Builder setSerialNo(String serialNo) {
			this.serialNo = serialNo;
			return this;
		}
		
		public Builder setMessageNumber(int messageNumber) {
			this.messageNumber = messageNumber;
			return this;
		}
		
		public Builder setAcquirerId(int acquirerId) {
			this.acquirerId = acquirerId;
			return this;
		}
		
		public PrintRequest build() {
			return new PrintRequest(this);
		}
		
		
		
	}
}
