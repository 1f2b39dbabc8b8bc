/*
 * Encodes and decodes the bank-list response frame, whose data block carries the sequence number,
 * an optional list of bank apps and an optional error code. getMessage builds the same frame as
 * the other messages: padded serial, type, block length and block, then a two-byte length prefix,
 * a CRC16 and STX/ETX around it. The Builder collects apps and the error code through add and set
 * calls or by parsing a frame. build passes its list to the message without copying it, so the
 * builder and the message share one list.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.models.BankApp;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

import java.util.ArrayList;
import java.util.List;

public class BankListResponse extends POSMessage
{
    /**
     * This marks the absence of a message-level error code. getDataBlock leaves out the error tag
     * for this value, and the parser keeps it when the tag is absent, so a real code of 1 reads
     * back the same as no code.
     */
    public static final int DEFAULT_INT = 1;

    private List<BankApp> bankAppList = new ArrayList<>();
    private int errorCode;
    
    private BankListResponse(String serialNo, int messageNumber) 
    {
        super(serialNo, MessageTypes.RESP_BANK_LIST, messageNumber);
    }

    private BankListResponse(Builder builder) 
    {
        this(builder.serialNo, builder.messageNumber);

        // The message takes the builder's list by reference, so later addBankApp calls on the same
        // builder also change this message.
        bankAppList = builder.bankAppList;
        errorCode = builder.errorCode;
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

        // The CRC covers the length prefix and payload; STX and ETX are added only afterwards, so
        // they lie outside it.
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
        // All apps are flattened into one APP_LIST TLV. Each app contributes three TLVs in the
        // order acquirer id, per-app error code and version, and the parser reads them back in
        // that fixed order. With no apps the tag is left out entirely.
        if (!bankAppList.isEmpty()) {
            ByteList bankAppBytes = new ByteList();
            for (BankApp bankApp : bankAppList) {
                TLVUtils.addIntBCD(bankAppBytes, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, bankApp.getAcquireId());
                TLVUtils.addIntBCD(bankAppBytes, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, bankApp.getInternalErrorCode());
                TLVUtils.addASCII(bankAppBytes, MessageFields.APP_VERSION, bankApp.getAppVersion());
            }
            TLVUtils.addByteArray(byteList, MessageFields.APP_LIST, bankAppBytes.asPrimitiveArray());
        }
        if (errorCode != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, errorCode);
        }
        return byteList.asPrimitiveArray();
    }

    public List<BankApp> getBankAppList() 
    {
        // Returns the live list, not a copy.
        return bankAppList;
    }

    public static class Builder 
    {
        private String serialNo;
        private int messageNumber;
        private int errorCode = DEFAULT_INT;
        private List<BankApp> bankAppList = new ArrayList<>();

        public Builder(String serialNo, int messageNumber) 
        {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            bankAppList = new ArrayList<>();
        }

        public Builder(byte[] bytes) 
        {
            // Skips the STX byte and the two-byte length prefix ahead of the serial.
            int index = 3;

            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            setSerialNo(serialNo);
            index += MessageConstants.LEN_SERIAL;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.RESP_BANK_LIST) {
                throw new IllegalArgumentException("Message type mismatch");
            }
            index += 3;

            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

            index++;
            int dataBlockEndIndex = dataBlockLen + index;

            // Each TLV is a 3-byte tag, a 1-byte length and the value. The loop stops at the block
            // end or at an ETX or EOT byte where a tag is expected, and unknown tags are skipped
            // by their length.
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
                    case MessageFields.APP_LIST:
                        // A later APP_LIST tag replaces any apps collected before it.
                        bankAppList = new ArrayList<>();
                        int bankAppListlen = index + len;
                        int cursor = index;

                        // Entries are read with fixed widths instead of their own length bytes:
                        // the acquirer id and the error code take 2 bytes each, and the version
                        // uses its own length byte. For example, acquirer 12, error 0 and version
                        // "1.2" span 3+1+2, 3+1+2 and 3+1+3 bytes, so cursor moves 19 per such
                        // entry. These reads line up only while the encoder writes two-byte
                        // values.
                        while (cursor < bankAppListlen) {
                            // skip tag and length of the entry
                            cursor += 3;
                            cursor++;

                            int acquireId = MessageBuilder.convertBcdToInt(bytes,cursor, 2);
                            cursor += 2;

                            cursor += 3;
                            cursor++;

                            // This local shadows the builder's errorCode field, so per-app codes
                            // never set the message-level code.
                            int errorCode = MessageBuilder.convertBcdToInt(bytes,cursor, 2);
                            cursor += 2;

                            // Skips only the version tag, because its length byte must be read
                            // next to size the variable-width string.
                            cursor += 3;
                            int appVersionLen = MessageBuilder.byteArrayToHex(bytes, cursor, 1);
                            cursor++;

                            String appVersionInfo = MessageBuilder.byteArrayToString(bytes,cursor, appVersionLen);
                            cursor += appVersionLen;

                            addBankApp(acquireId, errorCode, appVersionInfo);
                        }
			            break;
                    case MessageFields.INTERNAL_ERROR_CODE:
                        setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                }
                // Moves past the whole APP_LIST value by its outer length, wherever cursor
                // stopped.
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

        public Builder addBankApp(int acquireId, int errorCode, String appVersionInfo) 
        {
            return addBankApp(new BankApp(acquireId, errorCode, appVersionInfo));
        }

        public Builder addBankApp(BankApp bankApp) 
        {
            bankAppList.add(bankApp);
            return this;
        }

        public Builder setErrorCode(int errorCode) 
        {
            this.errorCode = errorCode;
            return this;
        }

        public BankListResponse build() 
        {
            return new BankListResponse(this);
        }
    }
}
