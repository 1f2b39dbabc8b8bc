/*
 * Builds and parses the payment-response frame of a POS message protocol. A Builder collects the
 * fields in one of two ways: through its value constructor and setters, or by walking the
 * tag-length-value data block of a received frame. build() then copies those fields into a
 * PaymentResponse. getMessage reverses the trip: getDataBlock encodes each field as a TLV entry,
 * and getMessage wraps that block with the serial, message type, lengths, a CRC-16 and the frame
 * markers. Optional fields go out only when they differ from the DEFAULT_INT or DEFAULT_STRING
 * sentinels, and every amount depends on decimalPoint in both directions.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.models.Bonus;
import garveren.common.lib.d10.models.Discount;
import garveren.common.lib.d10.models.Fee;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds one payment response, either to be sent or decoded from a frame; both constructors are
 * private, so instances come only from Builder.build.
 */
public class PaymentResponse extends POSMessage {

    /**
     * Marks an optional int field as absent. getDataBlock skips any optional int equal to -1, so a
     * real value of -1 can never be sent.
     */
    private static final int DEFAULT_INT = -1;
    /**
     * Marks an optional string field as absent; a real value equal to this text is also left out
     * of the data block.
     */
    private static final String DEFAULT_STRING = "default";

    private String authCode;
    private String responseCode;
    /**
     * Kept as a double, but sent as BCD scaled by decimalPoint, both when written and when parsed.
     */
    private double amount;
    private int POSEM;
    private int tranType;
    private int acquirerID;
    private int issuerID;
    private String merchantID;
    private String terminalID;
    private int batchNo;
    private int stanNo;
    private Calendar tranDate;
    private Calendar tranTime;
    private String cardNo;

    /**
     * Fields from here on are optional. The Builder starts them at the sentinels, decimalPoint at
     * 0, and the lists either empty or null.
     */
    private String refNo;
    private int cardType;
    private String tranResultMessage;
    private int errorCode;
    private int installmentCount;
    private int currencyCode;
    /**
     * Power of ten used to scale amount and each bonus, discount and fee amount on the wire.
     */
    private int decimalPoint;
    private String AID;
    private int NTCM;
    /**
     * The three lists are the builder's own objects taken by reference, and the getters return
     * those same objects.
     */
    private List<Bonus> bonusList;
    private List<Discount> discountList;
    private List<Fee> feeList;

    /**
     * Sets only the mandatory fields; the optional ones keep Java defaults until the Builder
     * constructor below assigns them.
     */
    private PaymentResponse(String serialNo, int messageNumber, String authCode, String responseCode, double amount,
                            int POSEM, int tranType, int acquirerID, int issuerID, String merchantID,
                            String terminalID, int batchNo, int stanNo, Calendar tranDate, Calendar tranTime,
                            String cardNo) {
        // The message type is fixed to RESP_PAYMENT, which is also the only type the parsing
        // Builder accepts.
        super(serialNo, MessageTypes.RESP_PAYMENT, messageNumber);

        this.authCode = authCode;
        this.responseCode = responseCode;
        this.amount = amount;
        this.POSEM = POSEM;
        this.tranType = tranType;
        this.acquirerID = acquirerID;
        this.issuerID = issuerID;
        this.merchantID = merchantID;
        this.terminalID = terminalID;
        this.batchNo = batchNo;
        this.stanNo = stanNo;
        this.tranDate = tranDate;
        this.tranTime = tranTime;
        this.cardNo = cardNo;
    }

    /**
     * Copies the builder state as it is at build time: mandatory fields through the other
     * constructor, then the optional ones, with the lists shared rather than copied.
     */
    private PaymentResponse(Builder builder) {
        this(builder.serialNo, builder.messageNumber, builder.authCode, builder.responseCode, builder.amount,
                builder.POSEM, builder.tranType, builder.acquirerID, builder.issuerID, builder.merchantID,
                builder.terminalID, builder.batchNo, builder.stanNo, builder.tranDate, builder.tranTime,
                builder.cardNo);

        this.refNo = builder.refNo;
        this.cardType = builder.cardType;
        this.tranResultMessage = builder.tranResultMessage;
        this.errorCode = builder.errorCode;
        this.installmentCount = builder.installmentCount;
        this.currencyCode = builder.currencyCode;
        this.decimalPoint = builder.decimalPoint;
        this.AID = builder.AID;
        this.NTCM = builder.NTCM;
        this.bonusList = builder.bonusList;
        this.discountList = builder.discountList;
        this.feeList = builder.feeList;
    }

    /**
     * Frame layout: STX, a 2-byte length, the 12-char serial, the message type, a 1-byte data
     * length (2 bytes past 255), the data block, a 2-byte CRC-16 and ETX. The order of steps
     * matters because the length and CRC cover only what was added before them.
     */
    @Override
    public byte[] getMessage() {
        // A growable list is needed because the length prefix and STX are inserted at the front
        // after the later parts already exist.
        ByteList bytes = new ByteList();

        // Add the serial no.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        // padLeft with '0' fills a short serial up to LEN_SERIAL characters with leading zeros, so
        // the parser can read it at a fixed width.
        bytes.addAll(MessageBuilder.getBytes(serial));

        // Add message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        // Add data block length
        byte[] dataBlock = getDataBlock();
        // The data block length takes one byte, or two once the data passes 255 bytes; the parser
        // tells them apart by the message length.
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        // At this point the list holds serial, type, data length and data. The 2-byte length
        // prepended next counts exactly those bytes: with the 12-char serial, 3-byte type and
        // 1-byte length the parser reads, a 100-byte data block gives 12 + 3 + 1 + 100 = 116.
        bytes.addAll(dataBlock);

        // Get the length of the message including serial,msgType,dataBlock legth
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

        // Add the CRC-16
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        // The CRC covers the length prefix and everything after it, and it is computed before STX
        // and ETX are added, so the frame markers lie outside the checksum.
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        // Insert the STX
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));

        // Add the ETX
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

        return bytes.asPrimitiveArray();
    }

    /**
     * Writes the fields as TLV entries in a fixed order. Mandatory fields come first, then each
     * optional scalar that differs from its sentinel, then the bonus, discount and fee blocks.
     * Each list block nests its items' own TLVs inside one outer entry.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();

        // Add POS Echo fields
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        TLVUtils.addASCII(byteList, MessageFields.AUTH_CODE, authCode);
        TLVUtils.addASCII(byteList, MessageFields.RESPONSE_CODE, responseCode);
        // AMOUNT is written before DECIMAL_POINT, so a parser reading in order sees the amount
        // first and rescales it when the decimal point arrives.
        TLVUtils.addDoubleBCD(byteList, MessageFields.AMOUNT, MessageConstants.LEN_AMOUNT, amount, decimalPoint);
        TLVUtils.addHex(byteList, MessageFields.POSEM, MessageConstants.LEN_POSEM, POSEM);
        TLVUtils.addHex(byteList, MessageFields.TRAN_TYPE, MessageConstants.LEN_TRAN_TYPE, tranType);
        TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerID);
        TLVUtils.addIntBCD(byteList, MessageFields.ISSUER_ID, MessageConstants.LEN_ISSUER_ID, issuerID);
        TLVUtils.addASCII(byteList, MessageFields.MERCHANT_ID, merchantID);
        TLVUtils.addASCII(byteList, MessageFields.TERMINAL_ID, terminalID);
        TLVUtils.addIntBCD(byteList, MessageFields.BATCH_NO, MessageConstants.LEN_BATCH_NO, batchNo);
        TLVUtils.addIntBCD(byteList, MessageFields.STAN_NO, MessageConstants.LEN_STAN_NO, stanNo);
        // Date and time are separate tags, each built from its own Calendar field.
        TLVUtils.addByteArray(byteList, MessageFields.TRAN_DATE, MessageBuilder.date2Bytes(tranDate));
        TLVUtils.addByteArray(byteList, MessageFields.TRAN_TIME, MessageBuilder.time2Bytes(tranTime));
        TLVUtils.addASCII(byteList, MessageFields.CARD_NO, cardNo);

        // Optional fields
        if (!refNo.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.REF_NUMBER, refNo);
        }
        if (cardType != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.CARD_TYPE, MessageConstants.LEN_CARD_TYPE, cardType);
        }
        if (!tranResultMessage.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.TRAN_RESULT_MSG, tranResultMessage);
        }
        if (errorCode != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.INTERNAL_ERROR_CODE, MessageConstants.LEN_ERROR_CODE, errorCode);
        }
        if (installmentCount != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.INSTALLMENT_COUNT, MessageConstants.LEN_INSTALLMENT_COUNT, installmentCount);
        }
        if (currencyCode != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.CURRENCY_CODE, MessageConstants.LEN_CURRENCY_CODE, currencyCode);
        }
        // The Builder starts decimalPoint at 0, not DEFAULT_INT, so this tag is written on every
        // message unless the caller explicitly sets -1.
        if (decimalPoint != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.DECIMAL_POINT, MessageConstants.LEN_DECIMAL_POINT, decimalPoint);
        }
        if (!AID.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.AID, AID);
        }
        if (NTCM != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.NTCM, NTCM);
        }

        // Bonus informations
        if (bonusList != null && !bonusList.isEmpty()) {
            ByteList bonusBytes = new ByteList();
            for (Bonus bonus : bonusList) {
                // The bonus type is written at LEN_BONUS_TYPE bytes; the parser reads it back as 2
                // bytes.
                TLVUtils.addByteArray(bonusBytes, MessageFields.BONUS_TYPE,
                        MessageBuilder.hexToByteArray(bonus.getBonusType(), MessageConstants.LEN_BONUS_TYPE));
                TLVUtils.addDoubleBCD(bonusBytes, MessageFields.BONUS_USED, MessageConstants.LEN_BONUS_USED,
                        bonus.getBonusUsed(), decimalPoint);
                // The description is written at the fixed LEN_BONUS_DESCRIPTION width; the parser
                // steps over descriptions by a constant 20 bytes.
                TLVUtils.addDefinitionASCII(bonusBytes, MessageFields.BONUS_DESCRIPTION, MessageConstants.LEN_BONUS_DESCRIPTION,
                        bonus.getBonusDescription());
            }

            // All entries go out as one value, so the outer length is the sum of every inner
            // entry.
            TLVUtils.addByteArray(byteList, MessageFields.BONUS_INFO, bonusBytes.asPrimitiveArray());
        }

        // Discount informations
        if (discountList != null && !discountList.isEmpty()) {
            ByteList discountBytes = new ByteList();
            for (Discount discount : discountList) {
                // The discount type is written without an explicit width; the parser reads it back
                // as a single byte.
                TLVUtils.addByteArray(discountBytes, MessageFields.DISCOUNT_TYPE,
                        MessageBuilder.hexToByteArray(discount.getDiscountType()));
                TLVUtils.addDoubleBCD(discountBytes, MessageFields.DISCOUNT_USED, MessageConstants.LEN_DISCOUNT_USED,
                        discount.getDiscountUsed(), decimalPoint);
                TLVUtils.addDefinitionASCII(discountBytes, MessageFields.DISCOUNT_DESCRIPTION, MessageConstants.LEN_DISCOUNT_DESCRIPTION,
                        discount.getDiscountDescription());
            }
            TLVUtils.addByteArray(byteList, MessageFields.DISCOUNT_INFO, discountBytes.asPrimitiveArray());
        }

        // Fees informations
        if (feeList != null && !feeList.isEmpty()) {
            ByteList feeBytes = new ByteList();
            for (Fee fee : feeList) {
                // The fee type is written without an explicit width and read back as one byte.
                // Fees carry no description, so each item has two inner TLVs.
                TLVUtils.addByteArray(feeBytes, MessageFields.FEE_TYPE,
                        MessageBuilder.hexToByteArray(fee.getFeeType()));
                TLVUtils.addDoubleBCD(feeBytes, MessageFields.FEE_AMOUNT,
                        MessageConstants.LEN_FEE_AMOUNT, fee.getFeeAmount(), decimalPoint);
            }
            TLVUtils.addByteArray(byteList, MessageFields.FEE_INFO, feeBytes.asPrimitiveArray());
        }

        return byteList.asPrimitiveArray();
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public double getAmount() {
        return amount;
    }

    public int getPOSEM() {
        return POSEM;
    }

    public int getTranType() {
        return tranType;
    }

    public int getAcquirerId() {
        return acquirerID;
    }

    public int getIssuerID() {
        return issuerID;
    }

    public String getMerchantId() {
        return merchantID;
    }

    public String getTerminalId() {
        return terminalID;
    }

    public int getBatchNo() {
        return batchNo;
    }

    public int getStanNo() {
        return stanNo;
    }

    public Calendar getTranDate() {
        return tranDate;
    }

    public Calendar getTranTime() {
        return tranTime;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public int getCardType() {
        return cardType;
    }

    public String getTranResultMessage() {
        return tranResultMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public int getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Used as the power of ten when scaling amounts; it is 0 unless set or parsed.
     */
    public int getDecimalPoint() {
        return decimalPoint;
    }

    public String getAID() {
        return AID;
    }

    public int getNTCM() {
        return NTCM;
    }

    /**
     * Returns the list shared with the builder. It is null when the response came from a parsed
     * frame with no BONUS_INFO tag, because the parsing constructor never creates the list.
     */
    public List<Bonus> getBonusList() {
        return bonusList;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public List<Fee> getFeeList() {
        return feeList;
    }

    /**
     * Collects fields for a PaymentResponse, either from explicit values or by parsing a received
     * frame. Setters return the builder so calls can be chained before build.
     */
    public static class Builder {

        private String serialNo;
        private int messageNumber;
        private String authCode;
        private String responseCode;
        private double amount;
        private int POSEM;
        private int tranType;
        private int acquirerID;
        private int issuerID;
        private String merchantID;
        private String terminalID;
        private int batchNo;
        private int stanNo;
        private Calendar tranDate;
        private Calendar tranTime;
        private String cardNo;

        /**
         * Optional fields start at the sentinels, so getDataBlock leaves them out unless a setter
         * or a parsed tag replaces them.
         */
        private String refNo = DEFAULT_STRING;
        private int cardType = DEFAULT_INT;
        private String tranResultMessage = DEFAULT_STRING;
        private int errorCode = DEFAULT_INT;
        private int installmentCount = DEFAULT_INT;
        private int currencyCode = DEFAULT_INT;
        /**
         * Starts at 0 rather than DEFAULT_INT, so amounts parsed before any DECIMAL_POINT tag are
         * converted unscaled.
         */
        private int decimalPoint = 0;
        private String AID = DEFAULT_STRING;
        private int NTCM = DEFAULT_INT;
        /**
         * These stay null unless the value constructor, a setter or a parsed list tag assigns
         * them. addBonus, addDiscount and addFee call size() on these lists.
         */
        private List<Bonus> bonusList;
        private List<Discount> discountList;
        private List<Fee> feeList;

        /**
         * Takes every mandatory field at once and starts the three lists empty, so the add methods
         * can be used straight away.
         */
        public Builder(String serialNo, int messageNumber, String authCode, String responseCode, double amount,
                       int POSEM, int tranType, int acquirerID, int issuerID, String merchantID, String terminalID,
                       int batchNo, int stanNo, Calendar tranDate, Calendar tranTime, String cardNo) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.authCode = authCode;
            this.responseCode = responseCode;
            this.amount = amount;
            this.POSEM = POSEM;
            this.tranType = tranType;
            this.acquirerID = acquirerID;
            this.issuerID = issuerID;
            this.merchantID = merchantID;
            this.terminalID = terminalID;
            this.batchNo = batchNo;
            this.stanNo = stanNo;
            this.tranDate = tranDate;
            this.tranTime = tranTime;
            this.cardNo = cardNo;

            bonusList = new ArrayList<>();
            discountList = new ArrayList<>();
            feeList = new ArrayList<>();
        }

        /**
         * Parses a received frame into the builder. It checks the message type, reads the data
         * block length, then walks tag-length-value entries until the block ends or an ETX or EOT
         * byte appears, sending each known tag to its setter. A wrong type, or any read past the
         * end of the array, throws IllegalArgumentException.
         */
        public Builder(byte[] bytes) {
            /*
                3 = ETX
                4 = EOT
             */

            int index = 3;

            // The first check needs 3 + 12 + 3 + 1 = 19 bytes: the lead bytes, serial, 3-byte type
            // and at least one length byte, all read at fixed offsets.
            checkBounds(bytes, 0, index + 12 + 3 + 1);

            // Serial
            serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            index += MessageConstants.LEN_SERIAL;

            // Message type
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            // Any type other than RESP_PAYMENT is rejected before any field is read.
            if (messageType != MessageTypes.RESP_PAYMENT) {
                throw new IllegalArgumentException("Message type mismatch");
            }
            index += 3;

            // Data Block Length
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, MessageBuilder.dataBlockLengthWidth(bytes));
            index += MessageBuilder.dataBlockLengthWidth(bytes);

            // Read the data block
            int tag;
            int len;
            // This is the block end as an absolute offset: a 50-byte block starting at offset 20
            // ends at 70.
            int dataBlockEndIndex = dataBlockLen + index;

            while (index < dataBlockEndIndex) {
                checkBounds(bytes, index, 1);
                // An ETX or EOT byte where a tag should start ends parsing early, even if the
                // declared block length runs further.
                if (bytes[index] == MessageFields.ETX || bytes[index] == MessageFields.EOT) {
                    // This indicates the end of the data
                    break;
                }

                // The bound covers a 3-byte tag plus a 1-byte length.
                checkBounds(bytes, index, 4);

                // Read the hex code and increase the pointer
                tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;

                // Read the length and increase the pointer
                len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index += 1;

                // The value must fit in the array before any case reads it, so a declared length
                // that runs past the end throws instead of being read.
                checkBounds(bytes, index, len);

                // There is no default case: an unknown tag is passed over by the index += len at
                // the bottom of the loop.
                switch (tag) {
                    // Echo fields
                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.AUTH_CODE:
                        setAuthCode(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.RESPONSE_CODE:
                        setResponseCode(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.DECIMAL_POINT:
                        // An amount that arrived earlier was converted with the earlier
                        // decimalPoint (0 by default), so it is divided now. An amount read as
                        // 12345 becomes 123.45 under DECIMAL_POINT 2. An AMOUNT tag that arrives
                        // after this one is converted already scaled, and bonus, discount and fee
                        // amounts are never rescaled here.
                        setDecimalPoint(MessageBuilder.byteArrayToHex(bytes, index, len));
                        if (amount != -1) {
                            amount /= Math.pow(10, decimalPoint);
                        }
                        break;
                    case MessageFields.AMOUNT:
                        setAmount(MessageBuilder.convertBCDtoDouble(bytes, index, len, decimalPoint));
                        break;
                    case MessageFields.POSEM:
                        setPOSEM(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.TRAN_TYPE:
                        setTranType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.ACQUIRER_ID:
                        setAcquirerID(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.ISSUER_ID:
                        setIssuerID(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.MERCHANT_ID:
                        setMerchantID(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.TERMINAL_ID:
                        setTerminalID(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.BATCH_NO:
                        setBatchNo(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.STAN_NO:
                        setStanNo(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.TRAN_DATE:
                        // Date conversion takes no length, so len serves here only to skip the
                        // entry.
                        setTranDate(MessageBuilder.convertBytesToDate(bytes, index));
                        break;
                    case MessageFields.TRAN_TIME:
                        setTranTime(MessageBuilder.convertBytesToTime(bytes, index, len));
                        break;
                    case MessageFields.CARD_NO:
                        setCardNo(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.REF_NUMBER:
                        setRefNo(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.CARD_TYPE:
                        setCardType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.TRAN_RESULT_MSG:
                        setTranResultMessage(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.INTERNAL_ERROR_CODE:
                        setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.INSTALLMENT_COUNT:
                        setInstallmentCount(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.CURRENCY_CODE:
                        setCurrencyCode(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.AID:
                        setAID(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.NTCM:
                        setNTCM(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.BONUS_INFO:
                        // Bonus data block
                        int tmpIndex = index;
                        // A BONUS_INFO tag replaces any bonus list already on the builder.
                        bonusList = new ArrayList<>();

                        // Items are walked at fixed offsets, skipping each inner tag and length
                        // instead of reading them. Each bonus takes 4 + 2 + 4 + 6 + 4 + 20 = 40
                        // bytes, the span the bounds check covers, so a 120-byte block yields
                        // three bonuses. Items past MAX_BONUS_ITEM_COUNT are dropped by addBonus.
                        while (tmpIndex < index + len) {
                            checkBounds(bytes, tmpIndex, 40);

                            // Tag hex
                            tmpIndex += 3;

                            // tag length
                            tmpIndex += 1;

                            // tag Value
                            int bonusType = MessageBuilder.byteArrayToHex(bytes, tmpIndex, 2);
                            tmpIndex += 2;

                            tmpIndex += 3;
                            tmpIndex += 1;

                            // Uses the decimalPoint known so far; a DECIMAL_POINT tag that comes
                            // after this block does not rescale bonus amounts.
                            double bonusUsed = MessageBuilder.convertBCDtoDouble(bytes, tmpIndex, 6, decimalPoint);
                            tmpIndex += 6;

                            tmpIndex += 3;
                            tmpIndex += 1;

                            String description = MessageBuilder.convertBytesToDefinition(bytes, tmpIndex, 20);
                            tmpIndex += 20;

                            // Create the bonus object and add it to the list
                            addBonus(new Bonus(bonusType, bonusUsed, 0, description));
                        }
                        break;
                    case MessageFields.DISCOUNT_INFO:
                        // Discount data block
                        tmpIndex = index;
                        discountList = new ArrayList<>();

                        // Each discount takes 4 + 1 + 4 + 6 + 4 + 20 = 39 bytes, the span the
                        // bounds check covers. Items past MAX_DISCOUNT_ITEM_COUNT are dropped by
                        // addDiscount.
                        while (tmpIndex < index + len) {
                            checkBounds(bytes, tmpIndex, 39);

                            // Tag hex
                            tmpIndex += 3;

                            // tag length
                            tmpIndex += 1;

                            // tag Value
                            int discountType = MessageBuilder.byteArrayToHex(bytes, tmpIndex, 1);
                            tmpIndex += 1;

                            tmpIndex += 3;
                            tmpIndex += 1;

                            double discountUsed = MessageBuilder.convertBCDtoDouble(bytes, tmpIndex, 6, decimalPoint);
                            tmpIndex += 6;

                            tmpIndex += 3;
                            tmpIndex += 1;

                            String description = MessageBuilder.convertBytesToDefinition(bytes, tmpIndex, 20);
                            tmpIndex += 20;

                            // Create the discount object and add it to the list
                            addDiscount(new Discount(discountType, discountUsed, description));
                        }
                        break;
                    case MessageFields.FEE_INFO:
                        // Fee data block
                        tmpIndex = index;
                        feeList = new ArrayList<>();

                        // Each fee takes 4 + 1 + 4 + 6 = 15 bytes and has no description, so a
                        // 30-byte FEE_INFO value gives two fees. Items past MAX_FEE_ITEM_COUNT are
                        // dropped by addFee.
                        while (tmpIndex < index + len) {
                            checkBounds(bytes, tmpIndex, 15);

                            // Tag hex
                            tmpIndex += 3;

                            // tag length
                            tmpIndex += 1;

                            // tag Value
                            int feeType = MessageBuilder.byteArrayToHex(bytes, tmpIndex, 1);
                            tmpIndex += 1;

                            tmpIndex += 3;
                            tmpIndex += 1;

                            double feeAmount = MessageBuilder.convertBCDtoDouble(bytes, tmpIndex, 6, decimalPoint);
                            tmpIndex += 6;

                            // Add the fee object to the list
                            addFee(feeType, feeAmount);
                        }
                        break;
                }

                // Steps past the value for every tag, including the list blocks, whose inner walk
                // used its own index.
                index += len;
            }
        }

        /**
         * Throws when length bytes from offset would pass the array end. Writing the test as
         * offset > bytes.length - length, rather than adding offset and length, keeps the int math
         * from overflowing. For a 20-byte array, offset 18 and length 4 give 18 > 16, so it
         * throws.
         */
        private static void checkBounds(byte[] bytes, int offset, int length) {
            if (offset < 0 || length < 0 || offset > bytes.length - length) {
                throw new IllegalArgumentException("Message is truncated");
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

        public Builder setAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder setResponseCode(String responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setPOSEM(int POSEM) {
            this.POSEM = POSEM;
            return this;
        }

        public Builder setTranType(int tranType) {
            this.tranType = tranType;
            return this;
        }

        public Builder setAcquirerID(int acquirerID) {
            this.acquirerID = acquirerID;
            return this;
        }

        public Builder setIssuerID(int issuerID) {
            this.issuerID = issuerID;
            return this;
        }

        public Builder setMerchantID(String merchantID) {
            this.merchantID = merchantID;
            return this;
        }

        public Builder setTerminalID(String terminalID) {
            this.terminalID = terminalID;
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

        public Builder setTranDate(Calendar tranDate) {
            this.tranDate = tranDate;
            return this;
        }

        public Builder setTranTime(Calendar tranTime) {
            this.tranTime = tranTime;
            return this;
        }

        public Builder setCardNo(String cardNo) {
            this.cardNo = cardNo;
            return this;
        }

        public Builder setRefNo(String refNo) {
            this.refNo = refNo;
            return this;
        }

        public Builder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setTranResultMessage(String tranResultMessage) {
            this.tranResultMessage = tranResultMessage;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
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

        /**
         * Changing this after amounts were parsed does not rescale them; only the DECIMAL_POINT
         * parse case divides amount.
         */
        public Builder setDecimalPoint(int decimalPoint) {
            this.decimalPoint = decimalPoint;
            return this;
        }

        public Builder setAID(String AID) {
            this.AID = AID;
            return this;
        }

        public Builder setNTCM(int NTCM) {
            this.NTCM = NTCM;
            return this;
        }

        /**
         * A list longer than MAX_BONUS_ITEM_COUNT throws. null is accepted and means no bonus
         * block is written.
         */
        public Builder setBonusList(List<Bonus> bonusList) {
            if (bonusList != null && bonusList.size() > MessageConstants.MAX_BONUS_ITEM_COUNT) {
                throw new IllegalArgumentException("bonus list cannot have more than 6 items");
            }

            // Keeps the caller's list itself, so later changes to it show up in the built message.
            this.bonusList = bonusList;
            return this;
        }

        public Builder setDiscountList(List<Discount> discountList) {
            if (discountList != null && discountList.size() > MessageConstants.MAX_DISCOUNT_ITEM_COUNT) {
                throw new IllegalArgumentException("discount list cannot have more than 6 items");
            }

            this.discountList = discountList;
            return this;
        }

        /**
         * Oversized lists throw, as in the other list setters; the list is kept by reference.
         */
        public Builder setFeeList(List<Fee> feeList) {
            if (feeList.size() > MessageConstants.MAX_FEE_ITEM_COUNT) {
                throw new IllegalArgumentException("fee list cannot have more than 6 items");
            }

            this.feeList = feeList;
            return this;
        }

        /**
         * Items past MAX_BONUS_ITEM_COUNT are ignored without error, unlike setBonusList, which
         * throws.
         */
        public Builder addBonus(Bonus bonus) {
            if (bonusList.size() < MessageConstants.MAX_BONUS_ITEM_COUNT) {
                bonusList.add(bonus);
            }

            return this;
        }

        /**
         * Convenience form that always passes 0 as the third Bonus argument.
         */
        public Builder addBonus(int bonusType, double bonusUsed, String description) {
            return addBonus(new Bonus(bonusType, bonusUsed, 0, description));
        }

        /**
         * Items past MAX_DISCOUNT_ITEM_COUNT are ignored without error.
         */
        public Builder addDiscount(Discount discount) {
            if (discountList.size() < MessageConstants.MAX_DISCOUNT_ITEM_COUNT) {
                discountList.add(discount);
            }

            return this;
        }

        public Builder addDiscount(int discountType, double discountUsed, String description) {
            return addDiscount(new Discount(discountType, discountUsed, description));
        }

        /**
         * Items past MAX_FEE_ITEM_COUNT are ignored without error.
         */
        public Builder addFee(Fee fee) {
            if (feeList.size() < MessageConstants.MAX_FEE_ITEM_COUNT) {
                feeList.add(fee);
            }

            return this;
        }

        public Builder addFee(int feeType, double feeAmount) {
            return addFee(new Fee(feeType, feeAmount));
        }

        /**
         * Builds from the current state. The lists are handed over by reference, so adding to this
         * builder after build also changes the lists of responses it already built.
         */
        public PaymentResponse build() {
            return new PaymentResponse(this);
        }
    }
}
