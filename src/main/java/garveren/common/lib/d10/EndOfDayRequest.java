/*
 * Encodes and decodes an end-of-day request frame, which carries a message sequence number and an
 * optional acquirer id. Messages are created through Builder, either from setters or by parsing a
 * received frame. getMessage() uses the same framing as the device-info response: a two-byte
 * length prefix, zero-padded serial, message type, a data-block length, tag-length-value elements,
 * a CRC16, and STX and ETX around the whole frame. The acquirer id is written and read as BCD,
 * while the sequence number is hex.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;
import lombok.Getter;

@Getter
public class EndOfDayRequest extends POSMessage {
    /**
     * Unset marker: an acquirer id equal to it is not written.
     */
    public static final int DEFAULT_INT = -1;
    /**
     * Written only when it differs from DEFAULT_INT; it is encoded as BCD through addIntBCD.
     */
    private int acquirerId;

    /**
     * The message type is fixed here, so Builder(byte[]) accepts only frames whose type matches
     * it.
     */
    private EndOfDayRequest(String serialNo, int messageNumber) {
        super(serialNo, MessageTypes.REQ_ENDOFDAY, messageNumber);
    }

    private EndOfDayRequest(Builder builder) {
        this(builder.serialNo, builder.messageNumber);
        this.acquirerId = builder.acquirerId;
    }

    @Override
    public byte[] getMessage() {
        ByteList bytes = new ByteList();
        String serial = StringUtils.padLeft(this.getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));
        bytes.addAll(MessageBuilder.hexToByteArray(this.getMessageType()));
        byte[] dataBlock = this.getDataBlock();
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);
        // The length is taken after the body is built, so it excludes itself, the CRC, STX and
        // ETX.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        // The CRC runs over the length prefix and body only, because STX and ETX are added after
        // it.
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));
        // STX in front, ETX at the end
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        return bytes.asPrimitiveArray();
    }

    /**
     * The sequence number always comes first; the acquirer id tag is added only when it is not
     * DEFAULT_INT.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, this.getMessageNumber());
        if (this.getAcquirerId() != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, this.getAcquirerId());
        }
        return byteList.asPrimitiveArray();
    }

    public static class Builder {
        private String serialNo;
        private int messageNumber;
        /**
         * Starts at 0, not DEFAULT_INT, so an acquirer id that is never set or parsed is written
         * with the value 0.
         */
        private int acquirerId;

        public Builder(String serialNo, int messageNumber) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
        }

        /**
         * Reads fields by fixed position; a frame of another message type throws
         * IllegalArgumentException.
         */
        public Builder(byte[] bytes) {
            // skip STX and the 2-byte message length
            int index = 3;
            int len;
            // Uses the platform default charset and keeps any leading zeros that padding added.
            this.serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL)); // serial No
            index += MessageConstants.LEN_SERIAL;
            // Message Type HEX: 3
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.REQ_ENDOFDAY)
                throw new IllegalArgumentException("Message type mismatch");
            index += 3;
            // Data Block length HEX: 1
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
            index++;
            // Elements are read until this end, or until an ETX or EOT byte appears where a tag
            // should start.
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
                    case MessageFields.MESSAGE_SEQUENCE_NO -> this.messageNumber = MessageBuilder.byteArrayToHex(bytes, index, len);
                    // Decoded from BCD to match addIntBCD in getDataBlock; a repeated tag
                    // overwrites the earlier value.
                    case MessageFields.ACQUIRER_ID -> this.acquirerId = MessageBuilder.convertBcdToInt(bytes, index, len);
                    default -> {
                    }
                }
                // Unknown tags hit the empty default and are skipped by their one-byte length.
                index += len;
            }
        }

        public Builder setMessageNumber(int messageNumber) {
            this.messageNumber = messageNumber;
            return this;
        }

        public Builder setAcquirerId(int acquirerId) {
            this.acquirerId = acquirerId;
            return this;
        }

        public EndOfDayRequest build() {
            return new EndOfDayRequest(this);
        }
    }
}
