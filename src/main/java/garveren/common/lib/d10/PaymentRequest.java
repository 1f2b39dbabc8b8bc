/*
 * Builds and parses the payment request frame. A Builder is filled either through its setters or
 * by walking a received frame, and build hands its values to a new request. Every optional field
 * starts at a sentinel (-1, DEFAULT_STRING or null), and getDataBlock emits a tag-length-value
 * entry only for a field that differs from it. getMessage then wraps that data block with the
 * serial, type, lengths, CRC, STX and ETX. The byte-array Builder walks the same layout forwards
 * again, so a change to a field, tag or width must be made on both sides.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.models.Fee;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaymentRequest extends POSMessage {
    /**
     * Always encoded, even at -1, because getDataBlock has no sentinel check for it.
     */
    private double amount;          // default -1
    private int tranType;           // default -1
    private int acquirerId;         // default -1
    private int issuerId;           // default -1
    private String saleId;          // default "default"
    private String authCode;        // default "default"
    private String refNo;           // default "default"
    private Calendar tranDate;
    private Calendar tranTime;
    private String merchantId;      // default "default"
    private String terminalId;      // default "default"
    /**
     * Scale used for amount, tranAmount, cashBackAmount and every fee amount when encoding. The
     * Builder starts it at 0, which differs from DEFAULT_INT, so its tag is sent unless it is set
     * to -1.
     */
    private int decimalPoint;       // default 0
    private int installmentCount;   // default -1
    private int currencyCode;       // default -1
    private int batchNo;            // default -1
    private int stanNo;             // default -1
    private double tranAmount;      // default -1
    private double cashBackAmount;  // default -1
    /**
     * The same list object the Builder held, so fees added through either side show in both.
     */
    private List<Fee> feeList;

    /**
     * Sentinels meaning "not set". An int of -1, or a string equal to "default", is treated as
     * unset and left out of the data block.
     */
    private static final int DEFAULT_INT = -1;
    private static final String DEFAULT_STRING = "default";

    /**
     * Fixes the message type to REQ_PAYMENT; the Builder-based constructor fills every other
     * field.
     */
    private PaymentRequest(String serialNo, int messageNumber, double amount) {
        super(serialNo, MessageTypes.REQ_PAYMENT, messageNumber);
        this.amount = amount;
    }

    private PaymentRequest(Builder builder) {
        this(builder.serialNo, builder.messageNumber, builder.amount);
        this.tranType = builder.tranType;
        this.acquirerId = builder.acquirerId;
        this.issuerId = builder.issuerId;
        this.saleId = builder.saleId;
        this.authCode = builder.authCode;
        this.refNo = builder.refNo;
        this.tranDate = builder.tranDate;
        this.tranTime = builder.tranTime;
        this.merchantId = builder.merchantId;
        this.terminalId = builder.terminalId;
        this.decimalPoint = builder.decimalPoint;
        this.installmentCount = builder.installmentCount;
        this.currencyCode = builder.currencyCode;
        this.batchNo = builder.batchNo;
        this.stanNo = builder.stanNo;
        this.tranAmount = builder.tranAmount;
        this.cashBackAmount = builder.cashBackAmount;
        this.feeList = builder.feeList;
    }

    public double getAmount() {
        return amount;
    }

    public int getTranType() {
        return tranType;
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public int getIssuerId() {
        return issuerId;
    }

    public String getSaleId() {
        return saleId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getRefNo() {
        return refNo;
    }

    public Calendar getTranDate() {
        return tranDate;
    }

    public Calendar getTranTime() {
        return tranTime;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    public int getBatchNo() {
        return batchNo;
    }

    public int getStanNo() {
        return stanNo;
    }

    public double getTranAmount() {
        return tranAmount;
    }

    public double getCashBackAmount() {
        return cashBackAmount;
    }

    public List<Fee> getFeeList() {
        return feeList;
    }

    /**
     * Unlike Builder.addFee, reports a full list by returning false instead of ignoring the fee.
     * It also changes the list shared with the Builder that made this request.
     */
    public boolean addFee(int feeType, double feeAmount) {
        if(feeList.size() < MessageConstants.MAX_FEE_ITEM_COUNT) {
            feeList.add(new Fee(feeType, feeAmount));
            return true;
        }
        return false;
    }

    /**
     * Frame layout: STX, 2-byte length, zero-padded serial, type code, data-block size, data
     * block, 2-byte CRC, ETX. The length is prepended before the CRC is computed so that the CRC
     * covers it. STX and ETX are added last, so neither the length nor the CRC includes them.
     */
    public byte[] getMessage() {
        ByteList bytes = new ByteList();
        // Pads on the left with '0' up to LEN_SERIAL, so a short serial such as "123" gains
        // leading zeros; the parser reads exactly LEN_SERIAL bytes back.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial)); // serial no
        // The parser reads three bytes here and rejects any code other than REQ_PAYMENT.
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType())); // request type
        byte[] dataBlock = getDataBlock();
        // The Builder reads this size back as one byte, which bounds the data block it can walk to
        // 255 bytes.
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length)); // size
        bytes.addAll(dataBlock); // data block
        // Counts the serial, type, size and data bytes but not its own two. For example, a 10-byte
        // serial, 3-byte type, 1-byte size and 40-byte block give 54.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2)); // Length (2 bytes)
        // Runs over the length field through the end of the data block; STX is not in the list
        // yet.
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2)); // CRC (2 bytes)
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX)); // STX (1 byte)
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX)); // ETX (1 byte)

        return bytes.asPrimitiveArray();
    }

    /**
     * Emits TLV entries in a fixed order. The sequence number and amount always appear, and so
     * does the decimal point unless it is -1; the other fields appear only when they differ from
     * their sentinel. Amount is written before DECIMAL_POINT, which is why the parser rescales
     * amounts it has already read when that tag arrives.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber()); // message number
        TLVUtils.addDoubleBCD(byteList, MessageFields.AMOUNT, MessageConstants.LEN_AMOUNT, amount, decimalPoint); // amount
        if(tranType != DEFAULT_INT) { // trans type
            TLVUtils.addHex(byteList, MessageFields.TRAN_TYPE, MessageConstants.LEN_TRAN_TYPE, tranType);
        }

        if(acquirerId != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
        }

        if(issuerId != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ISSUER_ID, MessageConstants.LEN_ISSUER_ID, issuerId);
        }

        // The string fields must be non-null, since equals is called on them; the Builder starts
        // them at DEFAULT_STRING.
        if(!saleId.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.SALE_ID, saleId);
        }

        if(!authCode.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.AUTH_CODE, authCode);
        }

        if(!refNo.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.REF_NUMBER, refNo);
        }

        // Date and time are separate Calendars and are sent independently; null means the entry is
        // omitted.
        if(tranDate != null) {
            TLVUtils.addByteArray(byteList, MessageFields.TRAN_DATE, MessageBuilder.date2Bytes(tranDate)); // trans date
        }

        if(tranTime != null) {
            TLVUtils.addByteArray(byteList, MessageFields.TRAN_TIME, MessageBuilder.time2Bytes(tranTime)); // trans time
        }

        if(!merchantId.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.MERCHANT_ID, merchantId);
        }

        if(!terminalId.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.TERMINAL_ID, terminalId);
        }

        if(decimalPoint != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.DECIMAL_POINT, MessageConstants.LEN_DECIMAL_POINT, decimalPoint);
        }

        if(installmentCount != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.INSTALLMENT_COUNT, MessageConstants.LEN_INSTALLMENT_COUNT, installmentCount);
        }

        if(currencyCode != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.CURRENCY_CODE, MessageConstants.LEN_CURRENCY_CODE, currencyCode);
        }

        if(batchNo != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.BATCH_NO, MessageConstants.LEN_BATCH_NO, batchNo);
        }

        if(stanNo != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.STAN_NO, MessageConstants.LEN_STAN_NO, stanNo);
        }

        // Compared with the literal -1 instead of DEFAULT_INT because the field is a double.
        if(tranAmount != -1) {
            TLVUtils.addDoubleBCD(byteList, MessageFields.TRAN_AMOUNT, MessageConstants.LEN_TRAN_AMOUNT, tranAmount, decimalPoint);
        }

        if(cashBackAmount != -1) {
            TLVUtils.addDoubleBCD(byteList, MessageFields.CASHBACK_AMOUNT, MessageConstants.LEN_CASHBACK_AMOUNT, cashBackAmount, decimalPoint);
        }

        // Fees are nested. Each fee adds a FEE_TYPE entry and then a FEE_AMOUNT entry to feeBytes,
        // and the whole run becomes the value of a single FEE_INFO entry. It comes after
        // DECIMAL_POINT, so the parser already holds decimalPoint when it decodes the fee amounts.
        if(!feeList.isEmpty()) {
            ByteList feeBytes = new ByteList();
            for(Fee fee: feeList) {
                TLVUtils.addByteArray(feeBytes, MessageFields.FEE_TYPE, MessageBuilder.hexToByteArray(fee.getFeeType())); // fee type
                TLVUtils.addDoubleBCD(feeBytes, MessageFields.FEE_AMOUNT, MessageConstants.LEN_FEE_AMOUNT, fee.getFeeAmount(), decimalPoint); // fee amount
            }
            TLVUtils.addByteArray(byteList, MessageFields.FEE_INFO, feeBytes.asPrimitiveArray()); // fee list
        }

        return byteList.asPrimitiveArray();
    }


    /**
     * Collects the request fields. Each field starts at the sentinel that getDataBlock checks, so
     * anything left unset is not sent. build passes its fee list and Calendar objects to the
     * request by reference.
     */
    public static class Builder {
        private String serialNo;

        private int messageNumber;
        private double amount           = -1;
        private int tranType            = DEFAULT_INT;
        private int acquirerId          = DEFAULT_INT;
        private int issuerId            = DEFAULT_INT;
        private String authCode         = DEFAULT_STRING;
        private String saleId           = DEFAULT_STRING;
        private String refNo            = DEFAULT_STRING;
        private Calendar tranDate;
        private Calendar tranTime;
        private String merchantId       = DEFAULT_STRING;
        private String terminalId       = DEFAULT_STRING;
        private int decimalPoint        = 0;
        private int installmentCount    = DEFAULT_INT;
        private int currencyCode        = DEFAULT_INT;
        private int batchNo             = DEFAULT_INT;
        private int stanNo              = DEFAULT_INT;
        private double tranAmount       = -1;
        private double cashBackAmount   = -1;
        private List<Fee> feeList;

        /**
         * Starts with an empty, growable fee list; the other optional fields keep their sentinels.
         */
        public Builder(String serialNo, int messageNumber, double amount) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.amount = amount;
            feeList = new ArrayList<Fee>();
        }

        /**
         * Parses a whole frame as produced by getMessage and throws IllegalArgumentException when
         * the type is not REQ_PAYMENT. Fields whose tags are absent keep their sentinels, and
         * messageNumber stays 0 if no sequence tag is present.
         */
        public Builder(byte[] bytes) {
            // Skips the STX byte and the 2-byte length field that getMessage places before the
            // serial.
            int offset = 3;
            // new String(byte[]) decodes with the platform default charset.
            String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, offset, MessageConstants.LEN_SERIAL));
            setSerialNo(serialNo);

            offset += MessageConstants.LEN_SERIAL;

            // Created here because the FEE_INFO case adds to it through addFee.
            feeList = new ArrayList<Fee>();
            int messageType = MessageBuilder.byteArrayToHex(bytes, offset, 3);

            if(messageType != MessageTypes.REQ_PAYMENT) {
                throw new IllegalArgumentException("Message type mismatch");
            }

            offset += 3;

            // Data-block size as one byte. Once offset has moved past it, dataBlockEndIndex is the
            // first byte after the block.
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, offset, 1);
            int len;
            offset++;
            int dataBlockEndIndex = dataBlockLen + offset;

            // Each pass reads a 3-byte tag, a 1-byte length and then len value bytes. The walk
            // also stops early if a tag position holds an ETX or EOT byte.
            while(offset < dataBlockEndIndex &&
                    (bytes[offset] != MessageFields.ETX && bytes[offset] != MessageFields.EOT)) {
                int tag = MessageBuilder.byteArrayToHex(bytes, offset, 3);
                offset += 3;
                len = MessageBuilder.byteArrayToHex(bytes, offset, 1);
                offset++;

                int i;
                // A tag with no case matches nothing in the switch, and the offset += len below
                // skips its value.
                switch (tag) {
                    case MessageFields.MESSAGE_SEQUENCE_NO: // message number
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, offset, len));
                        break;
                    case MessageFields.AMOUNT: // amount
                        // Decoded with decimalPoint as it stands when this tag is read; the
                        // DECIMAL_POINT case rescales it if that tag comes later.
                        setAmount(MessageBuilder.convertBCDtoDouble(bytes, offset, len, decimalPoint));
                        break;
                    case MessageFields.TRAN_TYPE: // trans type
                        setTranType(MessageBuilder.byteArrayToHex(bytes, offset, len));
                        break;
                    case MessageFields.ACQUIRER_ID: // acquirer id
                        setAcquirerId(MessageBuilder.convertBcdToInt(bytes, offset, len));
                        break;
                    case MessageFields.ISSUER_ID: // issuer id
                        setIssuerId(MessageBuilder.convertBcdToInt(bytes, offset, len));
                        break;
                    case MessageFields.SALE_ID: // sale id
                        setSaleId(MessageBuilder.byteArrayToString(bytes, offset, len));
                        break;
                    case MessageFields.AUTH_CODE: // auth code
                        setAuthCode(MessageBuilder.byteArrayToString(bytes, offset, len));
                        break;
                    case MessageFields.REF_NUMBER: // ref no
                        setRefNo(MessageBuilder.byteArrayToString(bytes, offset, len));
                        break;
                    case MessageFields.TRAN_DATE: // trans date
                        // The date is read without len, but the offset still moves by len
                        // afterwards.
                        setTranDate(MessageBuilder.convertBytesToDate(bytes, offset));
                        break;
                    case MessageFields.TRAN_TIME: // trans time
                        setTranTime(MessageBuilder.convertBytesToTime(bytes, offset, len));
                        break;
                    case MessageFields.MERCHANT_ID: // merchant id
                        setMerchantId(MessageBuilder.byteArrayToString(bytes, offset, len));
                        break;
                    case MessageFields.TERMINAL_ID: // terminal id
                        setTerminalId(MessageBuilder.byteArrayToString(bytes, offset, len));
                        break;
                    // Amounts decoded before this tag used the decimalPoint in effect then (0 by
                    // default), and here they are divided by 10 to the new power. For example, an
                    // amount read as 12345.0 with decimal point 2 becomes 123.45. Amounts still at
                    // -1 are left alone so they stay unset. Entries after this tag, such as
                    // TRAN_AMOUNT, CASHBACK_AMOUNT and FEE_INFO in getDataBlock's order, are
                    // decoded with the new value directly.
                    case MessageFields.DECIMAL_POINT: // decimal point
                        setDecimalPoint(MessageBuilder.byteArrayToHex(bytes, offset, len));
                        if(amount != -1) {
                            amount = amount / Math.pow(10, decimalPoint);
                        }
                        if(tranAmount != -1) {
                            tranAmount = tranAmount / Math.pow(10, decimalPoint);
                        }
                        if(cashBackAmount != -1) {
                            cashBackAmount = cashBackAmount / Math.pow(10, decimalPoint);
                        }
                        break;
                    case MessageFields.INSTALLMENT_COUNT: // installment count
                        setInstallmentCount(MessageBuilder.byteArrayToHex(bytes, offset, len));
                        break;
                    case MessageFields.CURRENCY_CODE: // currency code
                        setCurrencyCode(MessageBuilder.convertBcdToInt(bytes, offset, len));
                        break;
                    case MessageFields.BATCH_NO: // batch no
                        setBatchNo(MessageBuilder.convertBcdToInt(bytes, offset, len));
                        break;
                    case MessageFields.STAN_NO: // stan no
                        setStanNo(MessageBuilder.convertBcdToInt(bytes, offset, len));
                        break;
                    case MessageFields.TRAN_AMOUNT: // trans amount
                        setTranAmount(MessageBuilder.convertBCDtoDouble(bytes, offset, len, decimalPoint));
                        break;
                    case MessageFields.CASHBACK_AMOUNT: // cashback amount
                        setCashBackAmount(MessageBuilder.convertBCDtoDouble(bytes, offset, len, decimalPoint));
                        break;
                    case MessageFields.FEE_INFO: // fee list
                        // For each fee: step over a 3-byte tag and a length byte, read one byte as
                        // the fee type, step over another tag and length byte, then read six BCD
                        // bytes as the amount. Each fee therefore spans 15 bytes; two fees fill a
                        // 30-byte FEE_INFO value.
                        i = offset;
                        int feeType;
                        double feeAmount;
                        while(i < offset + len) {
                            i = i + 3;
                            i++;
                            feeType = MessageBuilder.byteArrayToHex(bytes, i, 1);
                            i++;
                            i = i + 3; // tag
                            i++; // data length
                            feeAmount = MessageBuilder.convertBCDtoDouble(bytes, i, 6, decimalPoint);
                            i = i + 6;
                            // Goes through addFee, so fees beyond MAX_FEE_ITEM_COUNT are dropped
                            // without an error.
                            this.addFee(feeType, feeAmount);
                        }
                        break;
                }

                // Moves past the value whatever the case did, keeping the walk aligned with the
                // next tag.
                offset += len;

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

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setTranType(int tranType) {
            this.tranType = tranType;
            return this;
        }

        public Builder setAcquirerId(int acquirerId) {
            this.acquirerId = acquirerId;
            return this;
        }

        public Builder setIssuerId(int issuerId) {
            this.issuerId = issuerId;
            return this;
        }

        public Builder setSaleId(String saleId) {
            this.saleId = saleId;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder setRefNo(String refNo) {
            this.refNo = refNo;
            return this;
        }

        public Builder setTranDate(Calendar tranDate) {
            this.tranDate = tranDate;
            return this;
        }

        public Builder setTranTime(Calendar tranTime) {
            this.tranTime = tranTime;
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

        /**
         * Setting this alone does not rescale an amount that is already set; that division happens
         * only in the parsing constructor.
         */
        public Builder setDecimalPoint(int decimalPoint) {
            this.decimalPoint = decimalPoint;
            return this;
        }

        public Builder setInstallmentCount(int installmentCount) {
            this.installmentCount = installmentCount;
            return this;
        }

        public Builder setCurrencyCode(int currencyCode) {
            this.currencyCode = currencyCode;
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

        public Builder setTranAmount(double tranAmount) {
            this.tranAmount = tranAmount;
            return this;
        }

        public Builder setCashBackAmount(double cashBackAmount) {
            this.cashBackAmount = cashBackAmount;
            return this;
        }

        /**
         * Stores the caller's list object itself, so the caller's later changes reach the built
         * request. A null list fails at size() with a NullPointerException.
         */
        public Builder setFeeList(List<Fee> feeList) {
            if(feeList.size() > MessageConstants.MAX_FEE_ITEM_COUNT) {
                throw new IllegalArgumentException("fee list cannot have more than 6 items");
            }
            this.feeList = feeList;
            return this;
        }

        public Builder addFee(int feeType, double feeAmount) {
            return this.addFee(new Fee(feeType, feeAmount));
        }

        /**
         * Ignores the fee without an error once the list holds MAX_FEE_ITEM_COUNT items, and still
         * returns the builder for chaining.
         */
        public Builder addFee(Fee fee) {
            if(feeList.size() < MessageConstants.MAX_FEE_ITEM_COUNT) {
                feeList.add(fee);
            }
            return this;
        }

        /**
         * Each call makes a new request, but every request built shares this builder's fee list
         * and Calendar objects.
         */
        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }
}
