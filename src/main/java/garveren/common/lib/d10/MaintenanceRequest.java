/*
 * Builds and parses a maintenance request that carries an acquirer id and a maintenance type, both
 * BCD encoded in a TLV data block after the message sequence number. The Builder takes values from
 * its constructor and setters or walks a received frame, and build() hands them to the message.
 * getMessage frames the data block with serial, type, data length, a 2-byte outer length, a CRC16,
 * STX and ETX. A value of -1 keeps either field out of the data block.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class MaintenanceRequest extends POSMessage {
    private int acquirerId;
    private int maintenanceType;

    /**
     * Marker for an unset id or type; the byte parser leaves a field at this value when its tag is
     * missing.
     */
    private static final int DEFAULT_INT=-1;

    /**
     * Fixes the type to REQ_MAINTENANCE; maintenanceType is filled in afterwards by the builder
     * constructor.
     */
    private MaintenanceRequest(String serialNo, int messageNumber, int acquirerId) {
        super(serialNo, MessageTypes.REQ_MAINTENANCE, messageNumber);
        this.acquirerId = acquirerId;
    }

    private MaintenanceRequest(Builder builder) {
        this(builder.serialNo, builder.messageNumber, builder.acquirerId);
        this.maintenanceType = builder.maintenanceType;
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    /**
     * The data length is written without an explicit width, while the parser in this class reads
     * it back as one byte.
     */
    @Override
    public byte[] getMessage() {
        // Add serial number to begin of transaction
        ByteList bytes = new ByteList();
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        // Add message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        // Add data field
        byte[] dataBlock = getDataBlock();

        // Length of Message
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);
        // The frame starts with a 2-byte length of serial, type, data length and data; the CRC
        // covers that length prefix as well, and is appended after it before STX and ETX are added
        // around the frame.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

        return bytes.asPrimitiveArray();
    }

    /**
     * The sequence number always goes first; acquirer id and maintenance type are BCD integers
     * added only when not -1, so an id of 0 is still written.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        if(acquirerId!= DEFAULT_INT){
            TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
        }
        if(maintenanceType!=DEFAULT_INT){
            TLVUtils.addIntBCD(byteList,MessageFields.MAINTENANCE_TYPE, MessageConstants.LEN_MAINTENANCE_TYPE, maintenanceType);
        }

        return byteList.asPrimitiveArray();
    }

    /**
     * acquirerId and maintenanceType start at -1, so a parsed frame missing their tags builds a
     * request that leaves them out of its data block.
     */
    public static class Builder {
        private String serialNo;
        private int messageNumber;
        private int acquirerId = DEFAULT_INT;
        private int maintenanceType =DEFAULT_INT;

        public Builder(String serialNo, int messageNumber, int acquirerId) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.acquirerId = acquirerId;
        }
        /**
         * Reads the serial from offset 3, after STX and the 2-byte outer length. Then it checks
         * that the 3-byte type is REQ_MAINTENANCE, or throws IllegalArgumentException, and walks
         * 3-byte tag and 1-byte length entries until the data length is used up or an ETX or EOT
         * byte is met.
         */
        public Builder(byte[] bytes) {
            int index = 3;
            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            setSerialNo(serialNo);
            index += MessageConstants.LEN_SERIAL;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.REQ_MAINTENANCE){
                throw new IllegalArgumentException("Message type mismatch" + messageType);
            }
            index += 3;
            // The data block length is read as a single byte here.
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
            index += 1;
            int dataBlockEndIndex = index + dataBlockLen;
            while (index < dataBlockEndIndex) {
                if (bytes[index] == MessageFields.ETX || bytes[index] == MessageFields.EOT)
                    break;
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index += 1;
                switch (tag) {
                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.ACQUIRER_ID:
                        setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.MAINTENANCE_TYPE:
                        setMaintenanceType(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    default:
                        break;
                }
                // Unknown tags fall through the switch and are skipped by this step.
                index += len;
            }
        }

        public Builder setSerialNo(String serialNo){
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

        public Builder setMaintenanceType(int maintenanceType) {
            this.maintenanceType = maintenanceType;
            return this;
        }

        /**
         * maintenanceType stays -1 unless set or parsed, and is then left out of the data block.
         */
        public MaintenanceRequest build() {
            return new MaintenanceRequest(this);
        }
    }

}
