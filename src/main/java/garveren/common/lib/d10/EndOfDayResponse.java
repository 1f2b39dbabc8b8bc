/*
 * Encodes and decodes an end-of-day response that carries per-acquirer settlement results.
 * getDataBlock writes each EndOfDayResult as eight tag-length-value elements, all packed into a
 * single ENDOFDAY_INFO container, followed by an optional top-level error code. Builder(byte[])
 * walks that container by fixed position and relies on the same element order, then rebuilds each
 * result and scales its amount by the decimal point. Unlike the other messages, the data-block
 * length here takes two bytes in both directions, and the unset marker for the error code is 1.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.models.EndOfDayResult;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

@Getter
public class EndOfDayResponse extends POSMessage {
    /**
     * Here the marker is 1, not -1: Builder starts errorCode at 1, and getDataBlock omits a
     * top-level error code equal to 1.
     */
    public static final int DEFAULT_INT = 1;
    private List<EndOfDayResult> eodResultList;
    private int errorCode;

    private EndOfDayResponse(String serialNo, int messageNumber) {
        super(serialNo, MessageTypes.RESP_ENDOFDAY, messageNumber);
    }

    private EndOfDayResponse(Builder builder) {
        this(builder.serialNo, builder.messageNumber);
        // The same list object is passed on, so results added to the builder after build() also
        // show up in the built response.
        this.eodResultList = builder.eodResultList;
        this.errorCode = builder.errorCode;
    }

    @Override
    public byte[] getMessage() {
        ByteList bytes = new ByteList();
        final String serial = StringUtils.padLeft(this.getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));
        bytes.addAll(MessageBuilder.hexToByteArray(this.getMessageType()));
        byte[] dataBlock = this.getDataBlock();
        // Two bytes are used here, not one, because the data block can hold many results;
        // Builder(byte[]) reads the length back with the same width.
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length, 2));
        bytes.addAll(dataBlock);
        // Counts serial, type, data length and data block, not the prefix itself, the CRC, STX or
        // ETX.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        // Computed before STX and ETX are added, so the checksum covers only the length prefix and
        // body.
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));
        // STX in front, ETX at the end
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        return bytes.asPrimitiveArray();
    }

    /**
     * The container is omitted for a null or empty list; the top-level error code comes after it
     * and shares its tag with the per-result error code, which the parser tells apart only by its
     * position inside the container.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, this.getMessageNumber());
        if (this.getEodResultList() != null && !this.getEodResultList().isEmpty()) {
            ByteList eodBytes = new ByteList();
            // The eight elements keep this exact order, because the parser skips tags without
            // reading them and takes every field by its position.
            for (EndOfDayResult result : eodResultList) {
                TLVUtils.addIntBCD(eodBytes, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, result.getAcquirerID());
                TLVUtils.addASCII(eodBytes, MessageFields.MERCHANT_ID, result.getMerchantID());
                TLVUtils.addASCII(eodBytes, MessageFields.TERMINAL_ID, result.getTerminalID());
                TLVUtils.addHex(eodBytes, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, result.getErrorCode());
                // The count is sent as ASCII digits of fixed length; the parser trims them before
                // Integer.parseInt.
                TLVUtils.addASCII(eodBytes, MessageFields.TOTAL_TRAN_COUNT, MessageConstants.LEN_TOTAL_TRAN_COUNT, String.valueOf(result.getTotalTranCount()));
                // The amount is sent as BCD scaled by the decimal point, and the point itself is
                // sent last so the parser can undo the scaling.
                TLVUtils.addDoubleBCD(eodBytes, MessageFields.AMOUNT, MessageConstants.LEN_AMOUNT, result.getAmount(), result.getDecimalPoint());
                TLVUtils.addIntBCD(eodBytes, MessageFields.BATCH_NO, MessageConstants.LEN_BATCH_NO, result.getBatchNo());
                TLVUtils.addHex(eodBytes, MessageFields.DECIMAL_POINT, MessageConstants.LEN_DECIMAL_POINT, result.getDecimalPoint());
            }
            // addLargeByteArray is used for the container, and the parser reads its length as two
            // bytes.
            TLVUtils.addLargeByteArray(byteList, MessageFields.ENDOFDAY_INFO, eodBytes.asPrimitiveArray());
        }
        if (this.getErrorCode() != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, this.getErrorCode());
        }
        return byteList.asPrimitiveArray();
    }

    public static class Builder {
        private String serialNo;
        private int messageNumber;
        private List<EndOfDayResult> eodResultList;
        /**
         * Starting at the marker means a response built without setErrorCode carries no top-level
         * error code.
         */
        private int errorCode = DEFAULT_INT;

        public Builder(String serialNo, int messageNumber) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            // Only this constructor creates the list. The byte[] constructor creates one only when
            // a container tag is present; addEODResult creates it when it is missing.
            this.eodResultList = new ArrayList<>();
        }

        /**
         * Reads a frame by position; a message type other than RESP_ENDOFDAY throws
         * IllegalArgumentException.
         */
        public Builder(byte[] bytes) {
            // skip STX and the 2-byte message length
            int index = 3;
            int len;
            serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL)); // serial No
            index += MessageConstants.LEN_SERIAL;
            // Message Type HEX: 3
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.RESP_ENDOFDAY) throw new IllegalArgumentException("Message type mismatch");
            index += 3;
            // Data Block length HEX: 2
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 2);
            index += 2;
            int dataBlockEndIndex = dataBlockLen + index;
            // Data elements until the block end, ETX or EOT
            while (index < dataBlockEndIndex && bytes[index] != MessageFields.ETX && bytes[index] != MessageFields.EOT) {
                // len is reset so that no element reuses the previous element's length; a tag not
                // matched in the switch is skipped by its 1-byte length.
                len = 0;
                // Tag HEX: 3
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                // Tag value
                switch (tag) {
                    case MessageFields.MESSAGE_SEQUENCE_NO -> {
                        // length HEX: 1
                        len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                        index++;
                        this.setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                    }
                    case MessageFields.INTERNAL_ERROR_CODE -> {
                        // length HEX: 1
                        len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                        index++;
                        this.setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                    }
                    case MessageFields.ENDOFDAY_INFO -> {
                        // length HEX: 2
                        len = MessageBuilder.byteArrayToHex(bytes, index, 2);
                        index += 2;
                        // A fresh list is created for each container, so a second ENDOFDAY_INFO
                        // tag replaces the results parsed from the first.
                        this.eodResultList = new ArrayList<>();
                        int i = index;
                        int dataEnd = index + len;
                        // The inner cursor i leaves index untouched, and index += len below then
                        // jumps over the whole container in one step.
                        while (i < dataEnd) {
                            // Acquirer ID
                            i += 3;
                            // Tag and length are skipped without checking; the acquirer id is then
                            // read as 2 BCD bytes.
                            i++;
                            int acquirerId = MessageBuilder.convertBcdToInt(bytes, i, 2);
                            i += 2;
                            // Merchant ID
                            i += 3;
                            // Variable-length ASCII fields take their length byte and advance by
                            // it.
                            int fieldLen = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            String merchantId = MessageBuilder.byteArrayToString(bytes, i, fieldLen);
                            i += fieldLen;
                            // Terminal ID
                            i += 3;
                            fieldLen = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            String terminalId = MessageBuilder.byteArrayToString(bytes, i, fieldLen);
                            i += fieldLen;
                            // Error Code
                            i += 3;
                            i++;
                            // The per-result error code is read as 2 bytes, while its tag and
                            // length are skipped.
                            int errorCode = MessageBuilder.byteArrayToHex(bytes, i, 2);
                            i += 2;
                            // Tran Count
                            i += 3;
                            fieldLen = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            String totalTranCount = MessageBuilder.byteArrayToString(bytes, i, fieldLen);
                            i += fieldLen;
                            // Total amount
                            i += 3;
                            fieldLen = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            // Six BCD bytes are read, but the cursor advances by the sent length,
                            // so the next tag stays aligned with whatever length was sent.
                            double amount = MessageBuilder.convertBCDtoDouble(bytes, i, 6, 0);
                            i += fieldLen;
                            // Batch No
                            i += 3;
                            fieldLen = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            // Reads 3 BCD bytes and then advances by the sent length.
                            int batchNo = MessageBuilder.convertBcdToInt(bytes, i, 3);
                            i += fieldLen;
                            // Decimal Point
                            i += 3;
                            fieldLen = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            int decimalPoint = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i += fieldLen;
                            // The whole-number amount is scaled down; for example, a raw value of
                            // 12345 with a decimal point of 2 gives 123.45.
                            amount = amount / Math.pow(10, decimalPoint);
                            // Integer.parseInt throws NumberFormatException when the trimmed count
                            // text is not a valid integer.
                            this.addEODResult(new EndOfDayResult(acquirerId, merchantId, terminalId, errorCode, Integer.parseInt(totalTranCount.trim()), amount, batchNo, decimalPoint));
                        }
                    }
                    default -> {
                        len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                        index++;
                    }
                }
                // After the container case, len holds the container's full length, so this skips
                // past all of its results.
                index += len;
            }
        }

        public Builder setMessageNumber(int messageNumber) {
            this.messageNumber = messageNumber;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * The given list is stored without copying, so later calls to addEODResult add to the
         * caller's list.
         */
        public Builder setEodResultList(List<EndOfDayResult> eodResultList) {
            this.eodResultList = eodResultList;
            return this;
        }

        /**
         * The list is created on first use, covering Builder(byte[]) when no container was
         * present.
         */
        public Builder addEODResult(EndOfDayResult eodResult) {
            if (this.eodResultList == null)
                this.eodResultList = new ArrayList<>();
            this.eodResultList.add(eodResult);
            return this;
        }

        public EndOfDayResponse build() {
            return new EndOfDayResponse(this);
        }
    }
}
