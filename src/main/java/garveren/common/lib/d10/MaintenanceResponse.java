/*
 * Builds the outgoing maintenance response frame and rebuilds one from received bytes. getMessage
 * wraps the TLV data block from getDataBlock in the serial number, type code and length fields,
 * then adds a CRC and the STX/ETX bytes, with MessageBuilder doing the number conversions and
 * TLVUtils writing the entries. Both constructors are private, so instances come from the nested
 * Builder, which is filled through its setters or by parsing a frame.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class MaintenanceResponse extends POSMessage {

    /**
     * Marks an optional field as absent: getDataBlock leaves out any entry still holding -1, so -1
     * itself can never be sent as a value.
     */
    private static final int DEFAULT_INT = -1;

    private int acquirerId;

    private int maintenanceType;

    private int errorCode;


    /**
     * Reached only through the Builder constructor below, which then sets maintenanceType and
     * errorCode; called alone it would leave both at 0, and getDataBlock would send them.
     */
    private MaintenanceResponse(String serialNo, int messageNumber, int acquirerId) {
        // Maintenance response message type
        super(serialNo, MessageTypes.RESP_MAINTENANCE, messageNumber);
        this.acquirerId = acquirerId;
    }

    private MaintenanceResponse(Builder builder) {
        this(builder.serialNo, builder.messageNumber, builder.acquirerId);
        this.maintenanceType = builder.maintenanceType;
        this.errorCode = builder.errorCode;
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public int getMaintenanceType() {
        return maintenanceType;
    }

    public int getErrorCode(){
        return errorCode;
    }

    @Override
    public byte[] getMessage() {
        //Serial Number
        ByteList bytes = new ByteList();
        // The serial is left-padded with '0' to LEN_SERIAL characters; the parser reads back
        // exactly LEN_SERIAL bytes and keeps the zeros.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        //Message Type Code
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        // The data block is built before the length field because that field holds its byte count,
        // written in as few bytes as hexToByteArray needs.
        byte[] dataBlock = getDataBlock();

        //Length
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));

        bytes.addAll(dataBlock);

        //Add message len at the beginning
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

        //CRC
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        // The 2-byte total length was inserted at index 0 before the CRC was computed, so the CRC
        // covers length, serial, type, data length and data, while STX and ETX, added afterwards,
        // fall outside it. Example: a 12-byte serial, a 3-byte type code, a 1-byte data length and
        // 10 data bytes give a length of 26, written 0x00 0x1A.
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        // STX
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        // ETX
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        // Resulting layout: STX, 2-byte length, serial, type code, data length, data block, 2-byte
        // CRC, ETX.
        return bytes.asPrimitiveArray();

    }

    /**
     * The sequence number is always written. Acquirer id and maintenance type go through addIntBCD
     * and the sequence number and error code through addHex, matching the parser, which decodes
     * the first two with convertBcdToInt and the others with byteArrayToHex.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();

        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());


        if (acquirerId != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
        }

        if (maintenanceType != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.MAINTENANCE_TYPE, MessageConstants.LEN_MAINTENANCE_TYPE, maintenanceType);
        }

        if(errorCode != DEFAULT_INT){
            TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, errorCode);
        }

        return byteList.asPrimitiveArray();
    }

    public static class Builder {
        private String serialNo;
        private int messageNumber;
        private int acquirerId = DEFAULT_INT;
        private int maintenanceType = DEFAULT_INT;
        private int errorCode = DEFAULT_INT;


        /**
         * For a response to be sent; maintenance type and error code stay at DEFAULT_INT, and so
         * stay out of the frame, unless their setters are called.
         */
        public Builder(String serialNo, int messageNumber, int acquirerId) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.acquirerId = acquirerId;
        }

        /**
         * Expects STX at index 0 and the message length at indexes 1 and 2, which are skipped
         * without being checked; the serial is decoded with the platform default charset.
         */
        public Builder(byte[] bytes) {
            // skip STX and the 2-byte message length
            int index = 3;

            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            this.setSerialNo(serialNo);

            index += MessageConstants.LEN_SERIAL;

            // The type code is read as 3 big-endian bytes; any other type throws
            // IllegalArgumentException before any data entry is read.
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.RESP_MAINTENANCE) {
                throw new IllegalArgumentException("Message type mismatch" + messageType);
            }
            index += 3;

            //read len field
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);
            index++;
            //calculate data block end index
            int dataBlockEndIndex = dataBlockLen + index;
            // Each entry is a 3-byte tag, a 1-byte length and the value; the walk ends after the
            // declared data length or when a tag position holds ETX or EOT. Example: DF EE 56 01
            // 05 sets maintenance type 5 and moves the index 5 bytes on.
            while ( index < dataBlockEndIndex
                    && bytes[index] != MessageFields.ETX
                    && bytes[index] != MessageFields.EOT) {

                int tag, len;

                tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;

                len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index++;
                // Tags not listed here are skipped by the index step after the switch, and a
                // repeated tag overwrites the earlier value.
                switch (tag) {
                    case MessageFields.ACQUIRER_ID:
                        setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;

                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;

                    case MessageFields.MAINTENANCE_TYPE:
                        setMaintenanceType(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;

                    case MessageFields.INTERNAL_ERROR_CODE:
                        setErrorCode(MessageBuilder.byteArrayToHex(bytes,index,len));
                        break;
                }
                index += len;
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

        public Builder setMaintenanceType(int maintenanceType) {
            this.maintenanceType = maintenanceType;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Each call creates a new response from the current values, so one builder can produce
         * several.
         */
        public MaintenanceResponse build() {
            return new MaintenanceResponse(this);
        }
    }
}
