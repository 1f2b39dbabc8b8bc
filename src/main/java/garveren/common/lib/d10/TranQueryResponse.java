/*
 * Builds and parses the reply to a transaction query, which carries a message sequence number and
 * an internal error code. getMessage uses the same framing as the request: serial, type and a
 * length-prefixed TLV block, then a two-byte length at the front, a CRC16 over those bytes, and
 * STX and ETX around it. Builder takes values directly or reads them from a received frame's TLV
 * block, and build passes them to the private constructor.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class TranQueryResponse extends POSMessage {

    private static final String DEFAULT_STRING = "default";

    private static final int DEFAULT_INT = -1;


    private int errorCode;


    private TranQueryResponse(String serialNo, int messageNumber, int errorCode) {
        super(serialNo, MessageTypes.RESP_TRAN_QUERY, messageNumber);
        this.errorCode = errorCode;
    }

    private TranQueryResponse(Builder builder) {
        this(builder.serialNo, builder.messageNumber, builder.errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }


    @Override
    public byte[] getMessage() {

        ByteList bytes = new ByteList();

        // add serial no
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');

        bytes.addAll(MessageBuilder.getBytes(serial));

        // add message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));


        // Built first because its size is written ahead of it.
        byte[] dataBlock = getDataBlock();

        // add data block length
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));

        // add data block
        bytes.addAll(dataBlock);


        // add data length
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));


        // add checksum
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        // The CRC covers the inserted length prefix through the data block; STX and ETX are added
        // after it and fall outside it.
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        // add stx
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));

        // add etx
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

        return bytes.asPrimitiveArray();

    }

    /**
     * Both entries are always written as hex with fixed length constants; the error code stays 0
     * when a parsed frame had no error-code tag.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();

        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, errorCode);

        return byteList.asPrimitiveArray();
    }

    public static class Builder {
        private String serialNo;
        private int messageNumber;
        private int errorCode;


        public Builder(String serialNo, int messageNumber, int errorCode) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.errorCode = errorCode;
        }


        public Builder(byte[] bytes) {
            // Reads the serial from offset 3, past the STX and length prefix, in the platform
            // default charset.
            int index = 3;
            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            this.setSerialNo(serialNo);

            // Expects a 12-byte serial before the 3-byte type; any type other than RESP_TRAN_QUERY
            // throws.
            index = index + 12;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.RESP_TRAN_QUERY) {
                throw new IllegalArgumentException("Message type mismatch");
            }

            index = index + 3;
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

            index = index + 1;
            int dataBlockEndIndex = dataBlockLen + index;
            // Stops at the block end or at an ETX or EOT byte where a tag would start; each entry
            // is a 3-byte tag, a 1-byte length and its value.
            while ((index < dataBlockEndIndex)) {
                if ((bytes[index] == MessageFields.ETX) || (bytes[index] == MessageFields.EOT)) {
                    break;
                }
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index = index + 3;
                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index = index + 1;
                // Tags other than sequence number and error code match no case and are passed over
                // by the len advance below, and repeated tags overwrite.
                switch (tag) {

                    case MessageFields.MESSAGE_SEQUENCE_NO: {
                        this.setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    }

                    case MessageFields.INTERNAL_ERROR_CODE: {
                        this.setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    }

                }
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


        public TranQueryResponse build() {
            return new TranQueryResponse(this);
        }

    }
}
