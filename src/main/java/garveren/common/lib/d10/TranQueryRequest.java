/*
 * Builds and parses a transaction query request as a byte frame. getMessage lays out the serial,
 * the message type, a length-prefixed block of tag-length-value entries, a two-byte length at the
 * front, a CRC16, and STX and ETX markers around it all. getDataBlock supplies the TLV block.
 * Builder gathers fields either from explicit values or by walking the TLV block of a received
 * frame, and build hands them to the private constructors. Merchant and terminal IDs are optional,
 * and the "default" sentinel marks them absent.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class TranQueryRequest extends POSMessage {


    /**
     * Sentinel meaning the merchant or terminal ID was never set; getDataBlock leaves out an ID
     * equal to it, so the literal text "default" cannot be sent as an ID.
     */
    private static final String DEFAULT_STRING = "default";

    /**
     * Starting value of the Builder's numeric fields, which stays in place when a parsed frame
     * lacks that tag.
     */
    private static final int DEFAULT_INT = -1;


    private int batchNo;
    private int stanNo;

    private int acquirerId;

    private String merchantId;
    private String terminalId;

    /**
     * Leaves merchantId and terminalId null; only the Builder constructor below fills them, and
     * getDataBlock depends on that because it calls equals on both.
     */
    private TranQueryRequest(String serialNo, int messageNumber, int batchNo, int stanNo, int acquirerId) {
        super(serialNo, MessageTypes.REQ_TRAN_QUERY, messageNumber);
        this.batchNo = batchNo;
        this.stanNo = stanNo;
        this.acquirerId = acquirerId;
    }

    private TranQueryRequest(Builder builder) {
        this(builder.serialNo, builder.messageNumber, builder.batchNo, builder.stanNo, builder.acquirerId);
        this.merchantId = builder.merchantId;
        this.terminalId = builder.terminalId;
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

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    @Override
    public byte[] getMessage() {

        ByteList bytes = new ByteList();

        // add serial no
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');

        bytes.addAll(MessageBuilder.getBytes(serial));

        // add message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));


        // The block is built before anything else is appended because its byte count has to be
        // written ahead of it.
        byte[] dataBlock = getDataBlock();

        // add data block length
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));

        // add data block
        bytes.addAll(dataBlock);


        // add data length
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));


        // add checksum
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        // The CRC is taken after the length prefix was inserted at the front, so it covers the
        // length, serial, type, block length and block. STX and ETX are added afterwards and lie
        // outside it, and the length counts only serial through block.
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        // add stx
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));

        // add etx
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

        // Resulting frame: STX, two-byte length, serial, type, block length, TLV block, two-byte
        // CRC, ETX.
        return bytes.asPrimitiveArray();

    }

    /**
     * Writes the sequence number as hex and the batch, STAN and acquirer ID as BCD, each as a TLV
     * entry sized by a fixed length constant; these four are always written, even when still -1
     * from the Builder defaults.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();

        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        TLVUtils.addIntBCD(byteList, MessageFields.BATCH_NO, MessageConstants.LEN_BATCH_NO, batchNo);
        TLVUtils.addIntBCD(byteList, MessageFields.STAN_NO, MessageConstants.LEN_STAN_NO, stanNo);
        TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);

        // Only IDs changed from the sentinel are sent, so a parsed frame without these tags keeps
        // the sentinel and re-encoding leaves them out again.
        if (!merchantId.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.MERCHANT_ID, merchantId);
        }

        if (!terminalId.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.TERMINAL_ID, terminalId);
        }

        return byteList.asPrimitiveArray();
    }

    /**
     * The value constructor sets everything except the IDs, while the byte constructor overwrites
     * only the fields whose tags appear in the frame.
     */
    public static class Builder {
        private String serialNo;
        private int messageNumber;
        private int acquirerId = DEFAULT_INT;
        private int batchNo = DEFAULT_INT;
        private int stanNo = DEFAULT_INT;
        private String merchantId = DEFAULT_STRING;
        private String terminalId = DEFAULT_STRING;

        public Builder(String serialNo, int messageNumber, int batchNo, int stanNo, int acquirerId) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.stanNo = stanNo;
            this.batchNo = batchNo;
            this.acquirerId = acquirerId;
        }


        public Builder(byte[] bytes) {
            // The serial starts at offset 3, past the STX and two-byte length prefix that
            // getMessage puts in front, and is decoded with the platform default charset.
            int index = 3;
            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            this.setSerialNo(serialNo);

            // The type is read 12 bytes after the serial start, so this expects a 12-byte serial
            // field; any type other than REQ_TRAN_QUERY is rejected.
            index = index + 12;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.REQ_TRAN_QUERY) {
                throw new IllegalArgumentException("Message type mismatch");
            }

            index = index + 3;
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

            index = index + 1;
            // With a 12-byte serial the block length sits at 18 and the block starts at 19, so a
            // length of 20 makes the loop scan indices 19 through 38.
            int dataBlockEndIndex = dataBlockLen + index;
            while ((index < dataBlockEndIndex)) {
                // An ETX or EOT byte where a tag should begin ends parsing early.
                if ((bytes[index] == MessageFields.ETX) || (bytes[index] == MessageFields.EOT)) {
                    break;
                }
                // Each entry is a 3-byte tag, a 1-byte length, then len value bytes.
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index = index + 3;
                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index = index + 1;
                // Unknown tags match no case and are skipped, and a repeated tag overwrites the
                // earlier value.
                switch (tag) {

                    case MessageFields.MESSAGE_SEQUENCE_NO: {
                        this.setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    }

                    case MessageFields.ACQUIRER_ID: {
                        this.setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    }

                    case MessageFields.BATCH_NO: {
                        this.setBatchNo(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    }

                    case MessageFields.STAN_NO: {
                        this.setStanNo(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    }

                    case MessageFields.MERCHANT_ID: {
                        this.setMerchantId(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    }

                    case MessageFields.TERMINAL_ID: {
                        this.setTerminalId(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    }

                }
                // Advancing by len in every case keeps the cursor on the next tag whatever the
                // value type.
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

        public Builder setBatchNo(int batchNo) {
            this.batchNo = batchNo;
            return this;
        }

        public Builder setStanNo(int stanNo) {
            this.stanNo = stanNo;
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

        public TranQueryRequest build() {
            return new TranQueryRequest(this);
        }

    }
}
