/*
 * Builds and parses slip-copy request frames. The Builder starts every optional field at a marker
 * value (-1 or "default") and fills the fields from arguments, setters or the tag-length-value
 * block of a received frame. build() passes the fields to the private constructors, which fix the
 * type to REQ_SLIP_COPY. getMessage then frames the block from getDataBlock with the serial, type,
 * lengths, CRC, STX and ETX. Each field is encoded in getDataBlock and decoded in Builder(byte[])
 * with a matching pair: hex for the message number, slip type and tran type, BCD for the batch,
 * STAN and acquirer, and ASCII for the merchant and terminal ids.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

/**
 * Request whose message type is REQ_SLIP_COPY. The int fields use -1 as "absent" and the String fields
 * use "default"; getDataBlock omits a field that holds its marker, except batch and STAN, which it
 * always writes.
 */
public class SlipCopyRequest extends POSMessage {
	private static final int DEFAULT_INT = -1;
	private static final String DEFAULT_STRING = "default";

	private int slipType;// F8
	private int batchNo;// BN3 F8
	private int stanNo;// BN3 F8
	private int acquirerId;// AX F8
	/**
	 * tranType, merchantId and terminalId are not parameters of the six-argument constructor. Only
	 * the Builder-based constructor fills them.
	 */
	private int tranType;// AN2
	private String merchantId;// ANS8
	private String terminalId;// ANS8

	/**
	 * Takes six of the fields. The other three are copied by the Builder-based constructor once
	 * this one returns.
	 */
	private SlipCopyRequest(String serialNo, int messageNumber, int slipType, int batchNo, int stanNo, int acquirerId) {
		super(serialNo, MessageTypes.REQ_SLIP_COPY, messageNumber);
		this.slipType = slipType;
		this.batchNo = batchNo;
		this.stanNo = stanNo;
		this.acquirerId = acquirerId;
	}

	private SlipCopyRequest(Builder builder) {
		this(builder.serialNo, builder.messageNumber, builder.slipType, builder.batchNo, builder.stanNo, builder.acquirerId);
		// These assignments follow this(...) because the chained constructor has no parameters for
		// them.
		this.tranType = builder.tranType;
		this.merchantId = builder.merchantId;
		this.terminalId = builder.terminalId;
	}

	public int getSlipType() {
		return slipType;
	}

	public int getBatchNo() {
		return batchNo;
	}

	public int getStanNo() {
		return stanNo;
	}

	public int getAcquirerId() {
		return acquirerId;
	}

	public int getTranType() {
		return tranType;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	@Override
	/*
	 * Message structure [STX](1)[Length](2)[Terminal Serial Num](12)[Message type](3)[DataBlock Length](1)[Data Block](N)[CRC](2)[ETX](1)
	 * 
	 * Data Block structure [Message Number](AN3 F8)[Slip_Type](F8)[Batch_Num](AN3 F8)[STAN_Num](AN3 F8)[Acquirer_Id](AX F8)[Merchant_Id](AN8)[Terminal_Id](AN8)[Tran_Type](AN2)
	 */
	public byte[] getMessage() {

		ByteList bytes = new ByteList();

		// Builder(byte[]) keeps the '0' padding added here, so the serial comes back at full
		// LEN_SERIAL length.
		String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');

		bytes.addAll(MessageBuilder.getBytes(serial));
		bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

		// The block is built before its one-byte count is written, and the parser uses that count
		// to find where the block ends.
		byte[] dataBlock = getDataBlock();
		bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
		bytes.addAll(dataBlock);

		// The length is added at the front once the body is complete, so it covers the serial,
		// type, block length and block. With a 12-byte serial, a 3-byte type and a 30-byte block
		// it is 46.
		bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

		// The CRC is computed after the length goes in and before STX, so it spans the length
		// field through the data block.
		short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
		bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

		// STX and ETX are added last, so they fall outside the length and the CRC.
		bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
		bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

		return bytes.asPrimitiveArray();
	}

	private byte[] getDataBlock() {
		ByteList byteList = new ByteList();

		TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
		// A field is left out when it still holds its marker, so a frame parsed without that tag
		// is rebuilt without it. The parser accepts tags in any order, while this method always
		// writes them in the order of the structure comment.
		if (slipType != DEFAULT_INT)
			TLVUtils.addHex(byteList, MessageFields.SLIP_TYPE, MessageConstants.LEN_SLIP_TYPE, slipType);
		TLVUtils.addIntBCD(byteList, MessageFields.BATCH_NO, MessageConstants.LEN_BATCH_NO, batchNo);
		TLVUtils.addIntBCD(byteList, MessageFields.STAN_NO, MessageConstants.LEN_STAN_NO, stanNo);
		if (acquirerId != DEFAULT_INT)
			TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
		// merchantId and terminalId must be non-null here. The builder starts them at "default",
		// so only an explicit null passed to a setter breaks this.
		if (!merchantId.equals(DEFAULT_STRING))
			TLVUtils.addASCII(byteList, MessageFields.MERCHANT_ID, merchantId);
		if (!terminalId.equals(DEFAULT_STRING))
			TLVUtils.addASCII(byteList, MessageFields.TERMINAL_ID, terminalId);
		if (tranType != SlipCopyRequest.DEFAULT_INT)
			TLVUtils.addHex(byteList, MessageFields.TRAN_TYPE, MessageConstants.LEN_TRAN_TYPE, tranType);

		return byteList.asPrimitiveArray();
	}

	public static class Builder {
		private String serialNo;
		private int messageNumber;
		/**
		 * These defaults take effect before any constructor body runs. The six-argument
		 * constructor then overwrites four of them and leaves tranType, merchantId and terminalId
		 * at their markers.
		 */
		private int slipType = SlipCopyRequest.DEFAULT_INT;
		private int acquirerId = SlipCopyRequest.DEFAULT_INT;
		private int batchNo = SlipCopyRequest.DEFAULT_INT;
		private int stanNo = SlipCopyRequest.DEFAULT_INT;
		private int tranType = SlipCopyRequest.DEFAULT_INT;
		private String merchantId = SlipCopyRequest.DEFAULT_STRING;
		private String terminalId = SlipCopyRequest.DEFAULT_STRING;

		public Builder(String serialNo, int messageNumber, int slipType, int batchNo, int stanNo, int acquirerId) {
			this.serialNo = serialNo;
			this.messageNumber = messageNumber;
			this.slipType = slipType;
			this.stanNo = stanNo;
			this.batchNo = batchNo;
			this.acquirerId = acquirerId;
		}

		/**
		 * Parses a received frame; the serial is taken from bytes 3 to 14, past STX and the 2-byte
		 * length. The CRC is not checked, and a type other than REQ_SLIP_COPY throws
		 * IllegalArgumentException.
		 */
		public Builder(byte[] bytes) {
			int index = 3;
			String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
			setSerialNo(serialNo);
			// The serial occupies indexes 3 to 14, so the type starts at 15.
			index += MessageConstants.LEN_SERIAL;

			int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
			
			if (messageType != MessageTypes.REQ_SLIP_COPY) {
				throw new IllegalArgumentException("Message type mismatch");
			}
			index += 3;
			
			int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
			index++;
			// With a 12-byte serial the block length is read at 18 and the block starts at 19, so
			// a length of 30 gives an end index of 49.
			int dataBlockEndIndex = dataBlockLen + index;
			
			// stop at ETX (3) or EOT (4)
			while (index < dataBlockEndIndex && bytes[index] != MessageFields.ETX && bytes[index] != MessageFields.EOT) {
				int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
				index += 3;
				int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
				index++;
				// Each case uses the decoder that matches the encoder in getDataBlock. Tags not
				// listed fall through and are skipped.
				switch (tag) {
				case MessageFields.MESSAGE_SEQUENCE_NO:
					setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
					break;
				case MessageFields.BATCH_NO:
					setBatchNo(MessageBuilder.convertBcdToInt(bytes, index, len));
					break;
				case MessageFields.STAN_NO:
					setStanNo(MessageBuilder.convertBcdToInt(bytes, index, len));
					break;
				case MessageFields.ACQUIRER_ID:
					setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
					break;
				case MessageFields.MERCHANT_ID:
					// The merchant and terminal ids are read as text of exactly len bytes,
					// matching addASCII on the sending side.
					setMerchantId(MessageBuilder.byteArrayToString(bytes, index, len));
					break;
				case MessageFields.TERMINAL_ID:
					setTerminalId(MessageBuilder.byteArrayToString(bytes, index, len));
					break;
				case MessageFields.SLIP_TYPE:
					setSlipType(MessageBuilder.byteArrayToHex(bytes, index, len));
					break;
				case MessageFields.TRAN_TYPE:
					setTranType(MessageBuilder.byteArrayToHex(bytes, index, len));
					break;
				}
				// The value length comes from the frame, so one wrong length byte misaligns every
				// tag after it.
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

		public Builder setSlipType(int slipType) {
			this.slipType = slipType;
			return this;
		}

		public Builder setBatchNo(int batchNo) {
			this.batchNo = batchNo;
			return this;
		}

		public Builder setStanNo(int stanNo) {
			this.stanNo = stanNo;
			return this;
		}

		public Builder setAcquirerId(int acquirerId) {
			this.acquirerId = acquirerId;
			return this;
		}

		public Builder setTranType(int tranType) {
			this.tranType = tranType;
			return this;
		}

		public Builder setMerchantId(String merchantId) {
			this.merchantId = merchantId;
			return this;
		}

		public Builder setTerminalId(String terminalId) {
			this.terminalId = terminalId;
			return this;
		}

		public SlipCopyRequest build() {
			return new SlipCopyRequest(this);
		}
	}
}
