/*
 * Encodes and decodes the configuration request frame, whose data block carries the sequence
 * number and, when set, an acquirer id as BCD. getMessage builds the shared layout: padded serial,
 * type, block length and block, then a two-byte length prefix, a CRC16 and STX/ETX. The Builder
 * takes the three values directly or parses them from a received frame. build passes them to the
 * private constructor, which fixes the type to REQ_CONFIG.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class ConfigurationRequest extends POSMessage
{
    /**
     * Marks the acquirer id as absent. getDataBlock omits the ACQUIRER_ID tag for -1, and the
     * parsing Builder keeps -1 when no such tag arrives.
     */
    private static final int DEFAULT_INT = -1;


    private int acquirerId;

    private ConfigurationRequest(String serialNo, int messageNumber, int acquirerId) 
    {
        super(serialNo, MessageTypes.REQ_CONFIG, messageNumber);
        this.acquirerId = acquirerId;
    }

    private ConfigurationRequest(Builder builder) 
    {
        this(builder.serialNo, builder.messageNumber, builder.acquirerId);
    }

    public int getAcquirerId() 
    {
        return acquirerId;
    }

    @Override
    public byte[] getMessage() 
    {
        ByteList bytes = new ByteList();

        // Padding to LEN_SERIAL keeps the serial at the fixed width the parser expects.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        byte[] dataBlock = getDataBlock();
        // Written ahead of the block; the parser reads it as a one-byte bound for its TLV loop.
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);

        //add length of payload to beginning
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

        // The CRC covers the length prefix too; adding STX and ETX must come after it.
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
        if (acquirerId != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
        }
        return byteList.asPrimitiveArray();
    }


    public static class Builder 
    {
        private String serialNo;
        private int messageNumber;
        private int acquirerId = DEFAULT_INT;

        public Builder(String serialNo, int messageNumber, int acquirerId) 
        {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.acquirerId = acquirerId;
        }

        public Builder(byte[] bytes) 
        {
            // Index 3 is the first serial byte, past STX and the two-byte length prefix.
            int index = 3;

            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            setSerialNo(serialNo);
            index += MessageConstants.LEN_SERIAL;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            // Rejects frames of any other type and puts the type that was read into the exception
            // message.
            if (messageType != MessageTypes.REQ_CONFIG) {
                throw new IllegalArgumentException("Message type mismatch" + messageType);
            }
            index += 3;

            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

            index++;
            int dataBlockEndIndex = dataBlockLen + index;

            // Reads TLVs as a 3-byte tag, a 1-byte length and the value until the block ends, or
            // until an ETX or EOT byte sits where a tag would start. Unknown tags are skipped by
            // their length.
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
                    case MessageFields.ACQUIRER_ID:
                        // The TLV's own length byte sets the BCD width, so decoding follows
                        // whatever width the sender wrote.
                        setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                }
                index += len;
            }    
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

        public Builder setAcquirerId(int acquirerId) 
        {
            this.acquirerId = acquirerId;
            return this;
        }

        public ConfigurationRequest build() 
        {
            return new ConfigurationRequest(this);
        }
    }
}
