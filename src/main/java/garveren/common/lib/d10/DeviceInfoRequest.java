/*
 * Encodes and decodes the device info request frame, whose data block holds only the sequence
 * number TLV. getMessage builds the common frame: padded serial, type, block length and block,
 * then a two-byte length prefix, a CRC16 and STX/ETX around the result. The Builder is given the
 * serial and number directly or parses them from a frame. build hands them to the private
 * constructor, which fixes the type to REQ_DEVICE_INFO.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class DeviceInfoRequest extends POSMessage {

    private static final String DEFAULT_STRING = "default";
    private static final int    DEFAULT_INT    = -1;

    private DeviceInfoRequest(String serialNo, int messageNumber) {
        super(serialNo, MessageTypes.REQ_DEVICE_INFO, messageNumber);
    }

    private DeviceInfoRequest(Builder builder) {
        this(builder.serialNo, builder.messageNumber);
    }

    @Override
    public byte[] getMessage() {
        ByteList bytes = new ByteList();

        // Zero-padding to LEN_SERIAL lets the parser read the serial at a fixed width.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        byte[] dataBlock = getDataBlock();
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);

        //add length of payload to beginning
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

        // The CRC is computed before STX and ETX are inserted, so those markers stay outside the
        // checked range.
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        return bytes.asPrimitiveArray();
    }

    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        return byteList.asPrimitiveArray();
    }


    public static class Builder {
        private String serialNo;
        private int    messageNumber;

        public Builder(String serialNo, int messageNumber) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
        }

        public Builder(byte[] bytes) {
            // Index 3 skips STX and the two-byte length prefix. The serial follows at a fixed
            // LEN_SERIAL width, and the 3-byte type comes after it.
            int index = 3;

            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            setSerialNo(serialNo);
            index += MessageConstants.LEN_SERIAL;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.REQ_DEVICE_INFO) {
                // A frame of any other type is rejected, and the exception text carries the type
                // that was read.
                throw new IllegalArgumentException("Message type mismatch" + messageType);
            }
            index += 3;

            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

            index++;
            int dataBlockEndIndex = dataBlockLen + index;

            // Each TLV is a 3-byte tag, a 1-byte length and the value, read up to the one-byte
            // block length or an ETX or EOT byte in tag position. Only the sequence number is
            // kept, and other tags are skipped by their length.
            while (index < dataBlockEndIndex) {
                if (bytes[index] == MessageFields.ETX || bytes[index] == MessageFields.EOT) {
                    break;
                }

                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index++;

                switch (tag) {
                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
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

        public DeviceInfoRequest build() {
            return new DeviceInfoRequest(this);
        }
    }
}
