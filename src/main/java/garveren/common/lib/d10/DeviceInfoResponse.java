/*
 * Encodes and decodes a device-info response frame. A Builder takes values either from setters or
 * by parsing a received frame, and build() hands them to the private constructor. getMessage()
 * lays out a body of zero-padded serial, message type, data-block length and tag-length-value
 * elements, puts a two-byte length in front, appends a CRC16 and wraps the result in STX and ETX.
 * Network state, printer state and error code share -1 as an unset marker between the Builder
 * defaults and getDataBlock, so a field that is left unset or absent from a parsed frame is left
 * out when the message is encoded again.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;
import lombok.Getter;

@Getter
public class DeviceInfoResponse extends POSMessage {
    /**
     * Unset marker for the three optional fields: Builder fields start at it and getDataBlock
     * skips any field still equal to it, so a real value of -1 is never sent.
     */
    private static final int DEFAULT_INT = -1;
    private int networkState;
    private int printerState;
    private int errorCode;

    /**
     * Only the Builder-based constructor calls this; it fixes the message type to
     * RESP_DEVICE_INFO, so every built response carries that type.
     */
    private DeviceInfoResponse(String serialNo, int messageNumber) {
        super(serialNo, MessageTypes.RESP_DEVICE_INFO, messageNumber);
    }

    private DeviceInfoResponse(Builder builder) {
        this(builder.serialNo, builder.messageNumber);
        this.networkState = builder.networkState;
        this.printerState = builder.printerState;
        this.errorCode = builder.errorCode;
    }

    @Override
    public byte[] getMessage() {
        // Bytes are appended in wire order, except that the length prefix and STX are inserted at
        // index 0 later, because their values or positions depend on what has already been
        // collected.
        ByteList bytes = new ByteList();
        String serial = StringUtils.padLeft(this.getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));
        bytes.addAll(MessageBuilder.hexToByteArray(this.getMessageType()));
        byte[] dataBlock = this.getDataBlock();
        // Builder(byte[]) reads this length back as a single byte.
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);
        // Inserted only after the body is complete, so bytes.size() counts serial, type, data
        // length and data block, but not the prefix itself, the CRC, STX or ETX; a 20-byte body
        // gives a prefix of 20.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        // The CRC covers the length prefix and the body and is computed before STX and ETX are
        // added, so neither is included; moving the STX insertion above this line would change the
        // checksum.
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));
        // STX in front, ETX at the end
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        return bytes.asPrimitiveArray();
    }

    /**
     * The sequence number is always the first element; each optional field follows in a fixed
     * order, and only when it differs from DEFAULT_INT.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, this.getMessageNumber());
        if (this.getNetworkState() != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.NETWORK_STATE, MessageConstants.LEN_NETWORK_TYPE, this.getNetworkState());
        }
        if (this.getPrinterState() != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.PRINTER_STATE, MessageConstants.LEN_PRINTER_STATE, this.getPrinterState());
        }
        if (this.getErrorCode() != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, this.getErrorCode());
        }
        return byteList.asPrimitiveArray();
    }

    /**
     * Optional fields default to DEFAULT_INT, so anything not set or not found in a parsed frame
     * stays out of the encoded message; messageNumber has no marker and defaults to 0.
     */
    public static class Builder {
        private String serialNo;
        private int messageNumber;
        private int networkState = DEFAULT_INT;
        private int printerState = DEFAULT_INT;
        private int errorCode = DEFAULT_INT;

        public Builder(String serialNo, int messageNumber) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
        }

        public Builder(byte[] bytes) {
            // skip STX and the 2-byte message length
            int index = 3;
            int len;
            // The serial is taken as the raw padded characters, leading zeros included, decoded
            // with the platform default charset.
            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            this.setSerialNo(serialNo); // serial No
            index += MessageConstants.LEN_SERIAL;
            // Message Type HEX: 3
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            // Any other message type stops parsing with IllegalArgumentException before the data
            // block is read.
            if (messageType != MessageTypes.RESP_DEVICE_INFO)
                throw new IllegalArgumentException("Message type mismatch" + messageType);
            index += 3;
            // Data Block length HEX: 1
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
            index++;
            // The end is counted from the first data element; for example, a block length of 12
            // read with index then at 20 gives an end of 32.
            int dataBlockEndIndex = dataBlockLen + index;
            // Data elements until the block end, ETX or EOT
            while (index < dataBlockEndIndex && bytes[index] != MessageFields.ETX && bytes[index] != MessageFields.EOT) {
                // Tag HEX: 3
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                // Tag length HEX: 1
                len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index++;
                // Tag value
                switch (tag) {
                    // A repeated tag overwrites the earlier value, and an unknown tag falls to the
                    // empty default and is still skipped by its length below.
                    case MessageFields.MESSAGE_SEQUENCE_NO -> this.setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, (len)));
                    case MessageFields.NETWORK_STATE -> this.setNetworkState(MessageBuilder.byteArrayToHex(bytes, index, len));
                    case MessageFields.PRINTER_STATE -> this.setPrinterState(MessageBuilder.byteArrayToHex(bytes, index, len));
                    case MessageFields.INTERNAL_ERROR_CODE -> this.setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                    default -> {
                    }
                }
                // Advancing by the element's own length keeps the loop aligned on the next tag,
                // whatever the switch did.
                index += len;
            }
        }

        public Builder setSerialNo(String serialNo) {
            this.serialNo = serialNo;
            return this;
        }

        public Builder setNetworkState(int networkState) {
            this.networkState = networkState;
            return this;
        }

        public Builder setPrinterState(int printerState) {
            this.printerState = printerState;
            return this;
        }

        public Builder setMessageNumber(int messageNumber) {
            this.messageNumber = messageNumber;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public DeviceInfoResponse build() {
            return new DeviceInfoResponse(this);
        }
    }
}
