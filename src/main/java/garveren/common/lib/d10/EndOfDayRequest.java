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
    private int acquirerId;

    private EndOfDayRequest(String serialNo, int messageNumber) {
        super(serialNo, 16747125, messageNumber);
    }

    private EndOfDayRequest(Builder builder) {
        this(builder.serialNo, builder.messageNumber);
        this.acquirerId = builder.acquirerId;
    }

    @Override
    public byte[] getMessage() {
        ByteList bytes = new ByteList();
        // The serial is left-padded with '0' to 12 characters to fill the fixed serial field.
        String serial = StringUtils.padLeft(this.getSerialNo(), 12, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));
        bytes.addAll(MessageBuilder.hexToByteArray(this.getMessageType()));
        byte[] dataBlock = this.getDataBlock();
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);
        // The length prefix is added last and counts everything after it up to the end of the data
        // block.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));
        // STX in front, ETX at the end
        bytes.addAll(0, MessageBuilder.hexToByteArray(2));
        bytes.addAll(MessageBuilder.hexToByteArray(3));
        return bytes.asPrimitiveArray();
    }

    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, 14647816, 3, this.getMessageNumber());
        if (this.getAcquirerId() != DEFAULT_INT) {
            // The acquirer id is sent as 2-byte BCD, and the parser reads it back with
            // convertBcdToInt.
            TLVUtils.addIntBCD(byteList, 14675462, 2, this.getAcquirerId());
        }
        return byteList.asPrimitiveArray();
    }

    public static class Builder {
        private String serialNo;
        private int messageNumber;
        /**
         * This has no unset marker, so it starts at 0, which differs from DEFAULT_INT and is
         * therefore always sent.
         */
        private int acquirerId;

        public Builder(String serialNo, int messageNumber) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
        }

        /**
         * Same frame layout as the other messages, with a 1-byte data block length. Unknown tags
         * are skipped by their length.
         */
        public Builder(byte[] bytes) {
            // skip STX and the 2-byte message length
            int index = 3;
            int len;
            this.serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, 12)); // serial No
            index += 12;
            // Message Type HEX: 3
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != 16747125)
                throw new IllegalArgumentException("Message type mismatch");
            index += 3;
            // Data Block length HEX: 1
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
            index++;
            int dataBlockEndIndex = dataBlockLen + index;
            // Data elements until the block end, ETX or EOT
            while (index < dataBlockEndIndex && bytes[index] != 0x03 && bytes[index] != 0x04) {
                // Tag HEX: 3
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                // Tag length HEX: 1
                len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index++;
                // Tag value
                switch (tag) {
                    case 14647816 -> this.messageNumber = MessageBuilder.byteArrayToHex(bytes, index, len);
                    case 14675462 -> this.acquirerId = MessageBuilder.convertBcdToInt(bytes, index, len);
                    default -> {
                    }
                }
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
