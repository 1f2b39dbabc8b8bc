/*
 * Encodes and decodes the configuration response frame, whose data block always holds the sequence
 * number and an error code, both as hex TLVs. getMessage lays out the padded serial, type, block
 * length and block, then prepends a two-byte length, appends a CRC16 and wraps the frame in STX
 * and ETX. The Builder is filled from three values or by parsing a frame. build passes them to the
 * private constructor, which fixes the type to RESP_CONFIG.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class ConfigurationResponse extends POSMessage 
{

    private int errorCode;

    private ConfigurationResponse(String serialNo, int messageNumber, int errorCode) 
    {
        super(serialNo, MessageTypes.RESP_CONFIG, messageNumber);
        this.errorCode = errorCode;
    }

    private ConfigurationResponse(Builder builder) 
    {
        this(builder.serialNo, builder.messageNumber, builder.errorCode);
    }

    public int getErrorCode() 
    {
        return errorCode;
    }

    @Override
    public byte[] getMessage() 
    {
        ByteList bytes = new ByteList();

        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        byte[] dataBlock = getDataBlock();
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);

        //add length of payload to beginning
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

        // The CRC must be taken before STX and ETX are added, since it covers only the length
        // prefix and payload.
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        return bytes.asPrimitiveArray();
    }

    private byte[] getDataBlock() 
    {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        // Unlike the optional codes in the bank-list response, this error code is written every
        // time, even when it is 0.
        TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, errorCode);
        return byteList.asPrimitiveArray();
    }

    public static class Builder 
    {
        private String serialNo;
        private int messageNumber;
        /**
         * Stays 0 when a parsed frame has no INTERNAL_ERROR_CODE tag.
         */
        private int errorCode;

        public Builder(String serialNo, int messageNumber, int errorCode) 
        {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.errorCode = errorCode;
        }

        public Builder(byte[] bytes) 
        {
            // Skips STX and the two-byte length prefix to reach the serial.
            int index = 3;

            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            setSerialNo(serialNo);
            index += MessageConstants.LEN_SERIAL;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.RESP_CONFIG) {
                throw new IllegalArgumentException("Message type mismatch");
            }
            index += 3;

            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

            index++;
            int dataBlockEndIndex = dataBlockLen + index;

            // Each TLV is a 3-byte tag, a 1-byte length and the value; the loop ends at the block
            // length or at an ETX or EOT byte in tag position, and unknown tags are skipped by
            // their length. For example, a block holding both TLVs with 2-byte values is 6+6 = 12
            // bytes, so the loop ends exactly at dataBlockEndIndex.
            while (index < dataBlockEndIndex) {
                if (bytes[index] == MessageFields.ETX || bytes[index] == MessageFields.EOT) {
                    break;
                }

                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index++;

                switch (tag) 
                {
                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.INTERNAL_ERROR_CODE:
                        // Read as hex, matching the addHex call in getDataBlock.
                        setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                }
                index += len;
            }    
        }

        private Builder() 
        {
        }

        public Builder setErrorCode(int errorCode) 
        {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setSerialNo(String serialNo) 
        {
            this.serialNo = serialNo;
            return this;
        }

        public Builder setMessageNumber(int messageNumber) 
        {
            this.messageNumber = messageNumber;
            return this;
        }

        public ConfigurationResponse build() 
        {
            return new ConfigurationResponse(this);
        }
    }
}
