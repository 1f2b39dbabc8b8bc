package garveren.common.lib.d10;

import garveren.common.lib.d10.models.Bonus;
import garveren.common.lib.d10.models.Discount;
import garveren.common.lib.d10.models.Fee;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PaymentResponse extends POSMessage {

    private static final int DEFAULT_INT = -1;
    private static final String DEFAULT_STRING = "default";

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

    private String refNo;
    private int cardType;
    private String tranResultMessage;
    private int errorCode;
    private int installmentCount;
    private int currencyCode;
    private int decimalPoint;
    private String AID;
    private int NTCM;
    private List<Bonus> bonusList;
    private List<Discount> discountList;
    private List<Fee> feeList;

    private PaymentResponse(String serialNo, int messageNumber, String authCode, String responseCode, double amount,
                            int POSEM, int tranType, int acquirerID, int issuerID, String merchantID,
                            String terminalID, int batchNo, int stanNo, Calendar tranDate, Calendar tranTime,
                            String cardNo) {
        // The message type is fixed; Builder(byte[]) rejects any other value.
        super(serialNo, 16748146, messageNumber);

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
     * The optional fields and lists are copied from the builder by reference; the lists are shared
     * with it and are not copied.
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
        ByteList bytes = new ByteList();

        // Add the serial no.
        String serial = StringUtils.padLeft(getSerialNo(), 12, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        // Add message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        // Add data block length
        byte[] dataBlock = getDataBlock();
        // The data block length takes one byte, or two once the data passes 255 bytes; the parser
        // tells them apart by the message length.
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        bytes.addAll(dataBlock);

        // Get the length of the message including serial,msgType,dataBlock legth
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

        // Add the CRC-16
        short crcValue = MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size());
        bytes.addAll(MessageBuilder.hexToByteArray(crcValue, 2));

        // Insert the STX
        bytes.addAll(0, MessageBuilder.hexToByteArray(0x02));

        // Add the ETX
        bytes.addAll(MessageBuilder.hexToByteArray(0x03));

        return bytes.asPrimitiveArray();
    }

    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();

        // Add POS Echo fields
        TLVUtils.addHex(byteList, 14647816, 3, getMessageNumber());
        TLVUtils.addASCII(byteList, 14675485, authCode);
        TLVUtils.addASCII(byteList, 14675494, responseCode);
        TLVUtils.addDoubleBCD(byteList, 14675470, 6, amount, decimalPoint);
        TLVUtils.addHex(byteList, 14675545, 1, POSEM);
        TLVUtils.addHex(byteList, 14675458, 1, tranType);
        TLVUtils.addIntBCD(byteList, 14675462, 2, acquirerID);
        TLVUtils.addIntBCD(byteList, 14675463, 2, issuerID);
        TLVUtils.addASCII(byteList, 14675464, merchantID);
        TLVUtils.addASCII(byteList, 14675465, terminalID);
        TLVUtils.addIntBCD(byteList, 14675466, 3, batchNo);
        TLVUtils.addIntBCD(byteList, 14675467, 3, stanNo);
        TLVUtils.addByteArray(byteList, 14675473, MessageBuilder.date2Bytes(tranDate));
        TLVUtils.addByteArray(byteList, 14675474, MessageBuilder.time2Bytes(tranTime));
        TLVUtils.addASCII(byteList, 14675472, cardNo);

        // Optional fields
        if (!refNo.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, 14675504, refNo);
        }
        if (cardType != DEFAULT_INT) {
            TLVUtils.addHex(byteList, 14675471, 1, cardType);
        }
        if (!tranResultMessage.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, 14675496, tranResultMessage);
        }
        if (errorCode != DEFAULT_INT) {
            TLVUtils.addHex(byteList, 14675497, 2, errorCode);
        }
        if (installmentCount != DEFAULT_INT) {
            TLVUtils.addHex(byteList, 14675475, 1, installmentCount);
        }
        if (currencyCode != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, 14675468, 2, currencyCode);
        }
        // Builders start decimalPoint at 0, not DEFAULT_INT, so this tag is always sent unless a
        // caller sets -1 explicitly. The amount above is encoded with this same value, so -1 would
        // also be used as the amount's scale.
        if (decimalPoint != DEFAULT_INT) {
            TLVUtils.addHex(byteList, 14675469, 1, decimalPoint);
        }
        if (!AID.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, 14675543, AID);
        }
        if (NTCM != DEFAULT_INT) {
            // This is the only optional hex field written without an explicit byte width.
            TLVUtils.addHex(byteList, 14675561, NTCM);
        }

        // Bonus informations
        if (bonusList != null && !bonusList.isEmpty()) {
            ByteList bonusBytes = new ByteList();
            for (Bonus bonus : bonusList) {
                TLVUtils.addByteArray(bonusBytes, 14675539,
                        MessageBuilder.hexToByteArray(bonus.getBonusType(), MessageConstants.LEN_BONUS_TYPE));
                TLVUtils.addDoubleBCD(bonusBytes, 14675478, 6,
                        bonus.getBonusUsed(), decimalPoint);
                TLVUtils.addDefinitionASCII(bonusBytes, 14675479, 20,
                        bonus.getBonusDescription());
            }

            TLVUtils.addByteArray(byteList, 14675211, bonusBytes.asPrimitiveArray());
        }

        // Discount informations
        if (discountList != null && !discountList.isEmpty()) {
            ByteList discountBytes = new ByteList();
            for (Discount discount : discountList) {
                TLVUtils.addByteArray(discountBytes, 14675552,
                        MessageBuilder.hexToByteArray(discount.getDiscountType()));
                TLVUtils.addDoubleBCD(discountBytes, 14675480, 6,
                        discount.getDiscountUsed(), decimalPoint);
                TLVUtils.addDefinitionASCII(discountBytes, 14675481, 20,
                        discount.getDiscountDescription());
            }
            TLVUtils.addByteArray(byteList, 14675212, discountBytes.asPrimitiveArray());
        }

        // Fees informations
        if (feeList != null && !feeList.isEmpty()) {
            ByteList feeBytes = new ByteList();
            for (Fee fee : feeList) {
                TLVUtils.addByteArray(feeBytes, 14675557,
                        MessageBuilder.hexToByteArray(fee.getFeeType()));
                TLVUtils.addDoubleBCD(feeBytes, 14675556,
                        6, fee.getFeeAmount(), decimalPoint);
            }
            TLVUtils.addByteArray(byteList, 14675209, feeBytes.asPrimitiveArray());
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

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public String getAID() {
        return AID;
    }

    public int getNTCM() {
        return NTCM;
    }

    public List<Bonus> getBonusList() {
        return bonusList;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public List<Fee> getFeeList() {
        return feeList;
    }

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
         * Optional fields start at sentinel values that getDataBlock treats as "not present";
         * decimalPoint starts at 0 and so is always present.
         */
        private String refNo = DEFAULT_STRING;
        private int cardType = DEFAULT_INT;
        private String tranResultMessage = DEFAULT_STRING;
        private int errorCode = DEFAULT_INT;
        private int installmentCount = DEFAULT_INT;
        private int currencyCode = DEFAULT_INT;
        private int decimalPoint = 0;
        private String AID = DEFAULT_STRING;
        private int NTCM = DEFAULT_INT;
        private List<Bonus> bonusList;
        private List<Discount> discountList;
        private List<Fee> feeList;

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

            // Only this constructor creates the lists. After Builder(byte[]) they stay null until
            // the matching tag is parsed, so calling addBonus, addDiscount or addFee on a parsed
            // builder without that tag throws NullPointerException.
            bonusList = new ArrayList<>();
            discountList = new ArrayList<>();
            feeList = new ArrayList<>();
        }

        /**
         * Parses a framed response; the data starts at offset 3, so three leading bytes are
         * skipped before the 12-byte serial. The getMessage output has only STX and a 2-byte
         * length before the serial, which is also 3 bytes.
         */
        public Builder(byte[] bytes) {
            /*
                3 = ETX
                4 = EOT
             */

            int index = 3;

            // The fixed header is 12 serial + 3 type + 1 length bytes after the 3-byte prefix, so
            // at least 19 bytes must be present before anything is read.
            checkBounds(bytes, 0, index + 12 + 3 + 1);

            // Serial
            serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, 12));
            index += 12;

            // Message type
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != 16748146) {
                throw new IllegalArgumentException("Message type mismatch");
            }
            index += 3;

            // Data Block Length
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, MessageBuilder.dataBlockLengthWidth(bytes));
            index += MessageBuilder.dataBlockLengthWidth(bytes);

            // Read the data block
            int tag;
            int len;
            int dataBlockEndIndex = dataBlockLen + index;

            // The loop also stops early on a 0x03 or 0x04 byte at a tag position, even if the
            // declared length has not been reached.
            while (index < dataBlockEndIndex) {
                checkBounds(bytes, index, 1);
                if (bytes[index] == 0x03 || bytes[index] == 0x04) {
                    // This indicates the end of the data
                    break;
                }

                // Each field header is a 3-byte tag followed by a 1-byte length, so 4 bytes must
                // be available before reading it.
                checkBounds(bytes, index, 4);

                // Read the hex code and increase the pointer
                tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;

                // Read the length and increase the pointer
                len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index += 1;

                // The value must fit in the buffer before any case reads it; unknown tags are
                // skipped by the shared index += len below.
                checkBounds(bytes, index, len);

                switch (tag) {
                    // Echo fields
                    case 14647816:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case 14675485:
                        setAuthCode(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675494:
                        setResponseCode(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    // Decimal point and amount can come in either order. If the amount arrived
                    // first, it was decoded with the old decimalPoint (0 by default), so it is
                    // scaled down here. For example, amount 12345 with decimal point 2 becomes
                    // 123.45. This assumes the amount was decoded while decimalPoint was still 0.
                    case 14675469:
                        setDecimalPoint(MessageBuilder.byteArrayToHex(bytes, index, len));
                        if (amount != -1) {
                            amount /= Math.pow(10, decimalPoint);
                        }
                        break;
                    // This uses the decimalPoint already seen. If the decimal point tag comes
                    // later, the case above rescales the amount.
                    case 14675470:
                        setAmount(MessageBuilder.convertBCDtoDouble(bytes, index, len, decimalPoint));
                        break;
                    case 14675545:
                        setPOSEM(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case 14675458:
                        setTranType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case 14675462:
                        setAcquirerID(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case 14675463:
                        setIssuerID(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case 14675464:
                        setMerchantID(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675465:
                        setTerminalID(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675466:
                        setBatchNo(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case 14675467:
                        setStanNo(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case 14675473:
                        setTranDate(MessageBuilder.convertBytesToDate(bytes, index));
                        break;
                    case 14675474:
                        setTranTime(MessageBuilder.convertBytesToTime(bytes, index, len));
                        break;
                    case 14675472:
                        setCardNo(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675504:
                        setRefNo(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675471:
                        setCardType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case 14675496:
                        setTranResultMessage(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675497:
                        setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case 14675475:
                        setInstallmentCount(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case 14675468:
                        setCurrencyCode(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case 14675543:
                        setAID(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case 14675561:
                        setNTCM(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    // Each bonus entry is a fixed 40 bytes. That is three 4-byte tag headers, a
                    // 2-byte type, a 6-byte BCD amount and a 20-byte description. The inner tags
                    // and lengths are skipped, not checked.
                    case 14675211:
                        // Bonus data block
                        int tmpIndex = index;
                        // Reassigning the list drops any bonuses added before this tag, so a
                        // repeated tag keeps only its own entries, capped at 6 by addBonus.
                        bonusList = new ArrayList<>();

                        // If len is not a multiple of 40, the last pass reads past the block;
                        // checkBounds only stops reads beyond the whole buffer.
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

                            // The BCD amount is scaled by the decimalPoint known at this point,
                            // and it is not rescaled if the decimal point tag comes later.
                            double discountUsed = MessageBuilder.convertBCDtoDouble(bytes, tmpIndex, 6, decimalPoint);
                            tmpIndex += 6;

                            tmpIndex += 3;
                            tmpIndex += 1;

                            String description = MessageBuilder.convertBytesToDefinition(bytes, tmpIndex, 20);
                            tmpIndex += 20;

                            // Create the bonus object and add it to the list
                            addBonus(new Bonus(bonusType, discountUsed, 0, description));
                        }
                        break;
                    // Each discount entry is a fixed 39 bytes. It is laid out like a bonus entry,
                    // but with a 1-byte type.
                    case 14675212:
                        // Discount data block
                        tmpIndex = index;
                        discountList = new ArrayList<>();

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
                    case 14675209:
                        // Fee data block
                        tmpIndex = index;
                        feeList = new ArrayList<>();

                        while (tmpIndex < index + len) {
                            // Each fee entry is a fixed 15 bytes: a tag header, a 1-byte type, a
                            // tag header and a 6-byte BCD amount. Fees carry no description.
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

                // Every tag, including unknown ones and the nested lists, moves the index by its
                // declared length and not by what its case consumed.
                index += len;
            }
        }

        /**
         * The subtraction form avoids int overflow that offset + length could cause on large
         * declared lengths.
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
         * A null list is accepted here and later skipped when the message is built, but it makes
         * addBonus throw.
         */
        public Builder setBonusList(List<Bonus> bonusList) {
            if (bonusList != null && bonusList.size() > 6) {
                throw new IllegalArgumentException("bonus list cannot have more than 6 items");
            }

            this.bonusList = bonusList;
            return this;
        }

        public Builder setDiscountList(List<Discount> discountList) {
            if (discountList != null && discountList.size() > 6) {
                throw new IllegalArgumentException("discount list cannot have more than 6 items");
            }

            this.discountList = discountList;
            return this;
        }

        /**
         * Unlike the bonus and discount setters, this one does not accept null; a null list throws
         * NullPointerException here.
         */
        public Builder setFeeList(List<Fee> feeList) {
            if (feeList.size() > 6) {
                throw new IllegalArgumentException("fee list cannot have more than 6 items");
            }

            this.feeList = feeList;
            return this;
        }

        /**
         * Entries past the sixth are dropped without an error, whereas the set...List setters
         * reject more than 6 items.
         */
        public Builder addBonus(Bonus bonus) {
            if (bonusList.size() < 6) {
                bonusList.add(bonus);
            }

            return this;
        }

        public Builder addBonus(int bonusType, double bonusUsed, String description) {
            return addBonus(new Bonus(bonusType, bonusUsed, 0, description));
        }

        public Builder addDiscount(Discount discount) {
            if (discountList.size() < 6) {
                discountList.add(discount);
            }

            return this;
        }

        public Builder addDiscount(int discountType, double discountUsed, String description) {
            return addDiscount(new Discount(discountType, discountUsed, description));
        }

        public Builder addFee(Fee fee) {
            if (feeList.size() < 6) {
                feeList.add(fee);
            }

            return this;
        }

        public Builder addFee(int feeType, double feeAmount) {
            return addFee(new Fee(feeType, feeAmount));
        }

        public PaymentResponse build() {
            return new PaymentResponse(this);
        }
    }
}
