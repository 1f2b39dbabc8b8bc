/*
 * Builds and parses the response frame of an info query. The frame carries a transaction type, an
 * installment count, amounts, a card prefix, loyalty card data, nested bonus and discount groups
 * and an error code. Values are gathered in the nested Builder, either through setters or by
 * walking the TLV data block of a received frame. build() then hands them to the message. In
 * getMessage, getDataBlock lays the fields out as TLV entries, and the result is wrapped with
 * serial, type, lengths, a CRC16, STX and ETX. The number -1 marks a numeric field as unset, and
 * decimalPoint sets the scale of every BCD amount in both directions.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.models.Bonus;
import garveren.common.lib.d10.models.Discount;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoQueryResponse extends POSMessage {
    /**
     * Marker for an unset numeric field; getDataBlock skips amount, cashback, loyalty brand,
     * decimal point and error code while they equal it, and the double fields are compared with it
     * as -1.0.
     */
    private static final int DEFAULT_INT = -1;
    /**
     * Starting value of the builder's string fields; nothing checks for it, so an unset card
     * prefix or loyalty field is still written out as this text.
     */
    private static final String DEFAULT_STRING = "default";

    private int tranType;
    private int installmentCount;
    private double amount;
    private String cardPrefix;
    private double cashBackAmount;

    private String loyaltyCardNumber;
    private String loyaltyCardTrack;
    private int loyaltyCardBrand;
    /**
     * Number of decimal places used to write every BCD amount and to scale parsed ones; stays -1
     * when a parsed frame has no decimal point tag.
     */
    private int decimalPoint;

    /**
     * Each list holds at most six entries when filled through the builder's add methods, but a
     * list passed to a builder set method is stored with no limit.
     */
    private List<Bonus> selectedBonusList;
    private List<Bonus> bonusInfoList;
    private List<Discount> discountInfoList;
    private int errorCode;


    /**
     * Reached only from the builder constructor below, which fixes the type to RESP_INFO_QUERY.
     */
    private InfoQueryResponse(String serialNo, int messageType, int messageNumber) {
        super(serialNo, messageType, messageNumber);
    }

    /**
     * The three lists are assigned, not copied, so the response and its builder share them, and
     * later builder add calls change the built response too.
     */
    private InfoQueryResponse(Builder builder){
        this(builder.serialNo, MessageTypes.RESP_INFO_QUERY, builder.messageNumber);
        this.tranType=builder.tranType;
        this.installmentCount=builder.installmentCount;
        this.amount=builder.amount;
        this.cardPrefix=builder.cardPrefix;
        this.loyaltyCardNumber=builder.loyaltyCardNumber;
        this.loyaltyCardTrack=builder.loyaltyCardTrack;
        this.loyaltyCardBrand=builder.loyaltyCardBrand;

        this.cashBackAmount=builder.cashBackAmount;
        this.discountInfoList=builder.discountInfoList;
        this.selectedBonusList=builder.selectedBonusList;
        this.bonusInfoList=builder.bonusInfoList;

        this.decimalPoint=builder.decimalPoint;
        this.errorCode=builder.errorCode;
    }

    /**
     * Fields are written in this fixed order, starting with the sequence number, while the parser
     * accepts tags in any order. Sequence number, transaction type, installment count and the
     * three strings are always written; the rest only when set or non-empty.
     */
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        // Transaction type and installment count take one byte each and have no unset check.
        TLVUtils.addByteArray(byteList,MessageFields.TRAN_TYPE, MessageBuilder.hexToByteArray(tranType,1));
        TLVUtils.addByteArray(byteList,MessageFields.INSTALLMENT_COUNT, MessageBuilder.hexToByteArray(installmentCount,1));
        // An amount of 0 is still written; only exactly -1.0 is skipped.
        if(amount!=DEFAULT_INT){
            TLVUtils.addDoubleBCD(byteList, MessageFields.AMOUNT, MessageConstants.LEN_AMOUNT, amount, decimalPoint);
        }
        // Written whatever their value, so an unset string goes out as the builder's default text.
        TLVUtils.addASCII(byteList,MessageFields.CARD_PREFIX,cardPrefix);
        TLVUtils.addASCII(byteList,MessageFields.LOYALTY_CARD_NO,loyaltyCardNumber);
        TLVUtils.addASCII(byteList,MessageFields.LOYALTY_CARD_TRACK2,loyaltyCardTrack);
        if(loyaltyCardBrand!=DEFAULT_INT){
            TLVUtils.addHex(byteList,MessageFields.LOYALTY_CARD_BRAND,loyaltyCardBrand);
        }

        if(decimalPoint!=DEFAULT_INT){
            TLVUtils.addHex(byteList,MessageFields.DECIMAL_POINT,MessageConstants.LEN_DECIMAL_POINT,decimalPoint);
        }
        if(errorCode!=DEFAULT_INT){
            TLVUtils.addHex(byteList,MessageFields.INTERNAL_ERROR_CODE,MessageConstants.LEN_ERROR_CODE,errorCode);
        }
        if(cashBackAmount!=DEFAULT_INT){
            TLVUtils.addDoubleBCD(byteList, MessageFields.CASHBACK_AMOUNT, MessageConstants.LEN_CASHBACK_AMOUNT, cashBackAmount, decimalPoint);
        }

        // Each selected bonus becomes a type entry and a used-amount BCD entry in a separate
        // ByteList. That buffer is wrapped as the value of one BONUS_SELECT_INFO tag, giving a
        // nested TLV; a null or empty list adds no tag.
        if(selectedBonusList!=null && !selectedBonusList.isEmpty()){
            ByteList selectedBonusBytes = new ByteList();
            for (Bonus point : selectedBonusList) {
                TLVUtils.addByteArray(selectedBonusBytes,MessageFields.BONUS_TYPE,MessageBuilder.hexToByteArray(point.getBonusType(), MessageConstants.LEN_BONUS_TYPE));
                TLVUtils.addDoubleBCD(selectedBonusBytes, MessageFields.BONUS_USED, MessageConstants.LEN_BONUS_USED, point.getBonusUsed(), decimalPoint);
            }
            TLVUtils.addByteArray(byteList, MessageFields.BONUS_SELECT_INFO, selectedBonusBytes.asPrimitiveArray());
        }
        // Same nesting as the selected bonuses, but with the useable amount and a third,
        // fixed-width description entry per bonus.
        if(bonusInfoList!=null && !bonusInfoList.isEmpty()){
            ByteList bonusInfoBytes = new ByteList();
            for (int i = 0; i < bonusInfoList.size(); i++) {
                TLVUtils.addByteArray(bonusInfoBytes,MessageFields.BONUS_TYPE,MessageBuilder.hexToByteArray(bonusInfoList.get(i).getBonusType(), MessageConstants.LEN_BONUS_TYPE));
                TLVUtils.addDoubleBCD(bonusInfoBytes, MessageFields.BONUS_USEABLE, MessageConstants.LEN_BONUS_USEABLE, bonusInfoList.get(i).getBonusUseable(), decimalPoint);
                TLVUtils.addDefinitionASCII(bonusInfoBytes, MessageFields.BONUS_DESCRIPTION, MessageConstants.LEN_BONUS_DESCRIPTION, bonusInfoList.get(i).getBonusDescription());
            }
            TLVUtils.addByteArray(byteList, MessageFields.BONUS_INFO, bonusInfoBytes.asPrimitiveArray());
        }
        // Discounts nest the same way; the type is written without an explicit width, while the
        // parser reads it back as one byte.
        if(discountInfoList!=null && !discountInfoList.isEmpty()){
            ByteList discountInfoBytes = new ByteList();
            for (Discount discount : discountInfoList) {
                TLVUtils.addByteArray(discountInfoBytes,MessageFields.DISCOUNT_TYPE,MessageBuilder.hexToByteArray(discount.getDiscountType()));
                TLVUtils.addDoubleBCD(discountInfoBytes, MessageFields.DISCOUNT_USED, MessageConstants.LEN_DISCOUNT_USED, discount.getDiscountUsed(), decimalPoint);
                TLVUtils.addDefinitionASCII(discountInfoBytes, MessageFields.DISCOUNT_DESCRIPTION, MessageConstants.LEN_DISCOUNT_DESCRIPTION, discount.getDiscountDescription());
            }
            TLVUtils.addByteArray(byteList, MessageFields.DISCOUNT_INFO, discountInfoBytes.asPrimitiveArray());
        }
        return byteList.asPrimitiveArray();
    }

    public int getTranType() {
        return tranType;
    }

    public int getInstallmentCount() {
        return installmentCount;
    }

    public double getAmount() {
        return amount;
    }

    public String getCardPrefix() {
        return cardPrefix;
    }

    public double getCashBackAmount() {
        return cashBackAmount;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    public String getLoyaltyCardTrack() {
        return loyaltyCardTrack;
    }

    public int getLoyaltyCardBrand() {
        return loyaltyCardBrand;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public List<Bonus> getSelectedBonusList() {
        return selectedBonusList;
    }

    public List<Bonus> getBonusInfoList() {
        return bonusInfoList;
    }

    public List<Discount> getDiscountInfoList() {
        return discountInfoList;
    }

    /**
     * -1 when it was neither set nor present in a parsed frame.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Order matters: the data length goes before the data, and the 2-byte outer length is computed
     * from everything added so far and inserted at the front; only then are the CRC, STX and ETX
     * added.
     */
    @Override
    public byte[] getMessage() {
        // Add serial number to begin of transaction
        ByteList bytes = new ByteList();
        // The parser reads back exactly LEN_SERIAL bytes at this position, so the padded serial
        // has to take that many bytes.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
        bytes.addAll(MessageBuilder.getBytes(serial));

        // Add message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

        // Add data field
        byte[] dataBlock = getDataBlock();

        // Length of Message
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        // The inner length counts the data block alone; the parser reads it with the width given
        // by dataBlockLengthWidth.
        bytes.addAll(dataBlock);
        // Frame layout after this point: 2-byte length of everything added so far, serial, type,
        // data length and data, with STX and ETX around the whole frame.
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        // The CRC is taken after the length prefix is inserted and before STX, so it spans length,
        // serial, type, data length and data.
        bytes.addAll(MessageBuilder.hexToByteArray(MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size()), 2));
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));

        return bytes.asPrimitiveArray();
    }


    /**
     * Every numeric field starts at -1 and every string at the default text, so fields that
     * neither a setter nor a parsed frame supplies keep those values.
     */
    public static class Builder{
        private final String serialNo;
        private int messageNumber;
        private int tranType=DEFAULT_INT;
        private int installmentCount=DEFAULT_INT;
        private double amount=DEFAULT_INT;
        private String cardPrefix = DEFAULT_STRING;
        private double cashBackAmount=DEFAULT_INT;
        private String loyaltyCardNumber = DEFAULT_STRING;
        private String loyaltyCardTrack = DEFAULT_STRING;
        private int loyaltyCardBrand = DEFAULT_INT;

        private int decimalPoint = DEFAULT_INT;
        /**
         * Lists start empty and mutable so the add methods can append without a null check.
         */
        private List<Bonus> selectedBonusList = new ArrayList<>();
        private List<Bonus> bonusInfoList = new ArrayList<>();
        private List<Discount> discountInfoList = new ArrayList<>();
        private int errorCode=DEFAULT_INT;

        public Builder(String serialNo, int messageNumber) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
        }
        /**
         * Parses a received frame, reading the serial from offset 3, past the STX and 2-byte
         * length that getMessage puts ahead of it. Next come a 3-byte message type, the data block
         * length, then tag entries until that length is used up. A type other than RESP_INFO_QUERY
         * throws IllegalArgumentException.
         */
        public Builder(byte[] bytes) {
            int index = 3;
            // new String decodes with the platform default charset, and any padding zeros stay in
            // the serial.
            serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            index += MessageConstants.LEN_SERIAL;
            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.RESP_INFO_QUERY) {
                throw new IllegalArgumentException("Message Type mismatch");
            }
            index += 3;
            // The width of the length field is asked of dataBlockLengthWidth, and asked again on
            // the next line to step past it.
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, MessageBuilder.dataBlockLengthWidth(bytes));
            index += MessageBuilder.dataBlockLengthWidth(bytes);
            // The loop stops at this end, or earlier when an ETX or EOT byte sits where a tag
            // should start.
            int dataBlockEndIndex = index + dataBlockLen;
            while (index < dataBlockEndIndex) {
                if (bytes[index] == MessageFields.ETX || bytes[index] == MessageFields.EOT)
                    break;
                // Each entry is a 3-byte tag, a 1-byte length and len value bytes; index moves
                // past the value after the switch, so unknown tags are skipped rather than
                // rejected.
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;
                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index += 1;
                switch (tag) {
                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.TRAN_TYPE:
                        setTranType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.INSTALLMENT_COUNT:
                        setInstallmentCount(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.AMOUNT:
                        // Until the decimal point tag is read the amount stays unscaled; that
                        // case scales it.
                        setAmount(MessageBuilder.convertBCDtoDouble(bytes, index, len,Math.max(decimalPoint, 0)));
                        break;
                    case MessageFields.CARD_PREFIX:
                        setCardPrefix(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.CASHBACK_AMOUNT:
                        // Cashback follows the same scaling rule as the amount.
                        setCashBackAmount(MessageBuilder.convertBCDtoDouble(bytes, index, len,Math.max(decimalPoint, 0)));
                        break;
                    case MessageFields.LOYALTY_CARD_NO:
                        setLoyaltyCardNumber(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.LOYALTY_CARD_TRACK2:
                        setLoyaltyCardTrack(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.LOYALTY_CARD_BRAND:
                        setLoyaltyCardBrand(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.DECIMAL_POINT:
                        setDecimalPoint(MessageBuilder.byteArrayToHex(bytes, index, len));
                        // Rescales amounts that were read before this tag with scale 0, so a raw
                        // amount of 12345 with decimal point 2 becomes 123.45. Amounts read after
                        // this tag were already scaled when parsed and are not touched here.
                        if(amount!=DEFAULT_INT){
                            amount = amount / Math.pow(10.0D,decimalPoint);
                        }
                        if(cashBackAmount!=DEFAULT_INT){
                            cashBackAmount = cashBackAmount / Math.pow(10.0D,decimalPoint);
                        }
                        break;
                    // Nested entries are walked at fixed widths and their inner lengths are not
                    // read. That is 3 tag + 1 length + 2 type bytes, then 3 tag + 1 length + 6 BCD
                    // bytes: 16 bytes per bonus, so a 48-byte group holds three bonuses.
                    case MessageFields.BONUS_SELECT_INFO:
                        // The list is replaced, so a repeated group tag keeps only the last group;
                        // addSelectedPointInfo still keeps at most six entries.
                        selectedBonusList = new ArrayList<>();
                        int addOffset = index;
                        while (addOffset < index + len) {
                            addOffset += 3;//add tag length
                            addOffset++;//skip length byte
                            int bonusType = MessageBuilder.byteArrayToHex(bytes, addOffset, 2);
                            addOffset += 2;//skip bonus type bytes

                            addOffset += 3;//add tag length
                            addOffset++;//add length
                            // Scaled by decimalPoint as it stands here, so unlike amount it is not
                            // rescaled by a decimal point tag found later in the block.
                            double usedBonus = MessageBuilder.convertBCDtoDouble(bytes, addOffset, 6,decimalPoint);
                            addOffset += 6;
                            addSelectedPointInfo(new Bonus(bonusType, usedBonus, 0, ""));
                        }
                        break;
                    // Each info entry adds a third nested entry (3 tag + 1 length + 20 description
                    // bytes) to the 16 bytes of a selected bonus, 40 bytes per entry; entries past
                    // the sixth are read but not kept.
                    case MessageFields.BONUS_INFO:
                        bonusInfoList = new ArrayList<>();
                        addOffset = index;
                        while (addOffset < index + len) {
                            addOffset += 3;//ADD 3 bytes to tag
                            addOffset++;//skip length byte
                            int bonusType = MessageBuilder.byteArrayToHex(bytes, addOffset, 2);
                            addOffset += 2;//skip bonus type bytes

                            addOffset += 3;
                            addOffset++;//add length
                            double useableBonus = MessageBuilder.convertBCDtoDouble(bytes, addOffset, 6,decimalPoint);
                            addOffset += 6;

                            addOffset += 3;
                            addOffset++;//skip length data
                            String description = MessageBuilder.convertBytesToDefinition(bytes, addOffset, 20);
                            addOffset += 20;
                            addBonusInfo(new Bonus(bonusType, 0, useableBonus, description));
                        }
                        break;
                    // Discounts use a 1-byte type, so each entry spans 3+1+1, 3+1+6 and 3+1+20
                    // bytes, 39 in all.
                    case MessageFields.DISCOUNT_INFO:
                        discountInfoList = new ArrayList<>();
                        addOffset = index;
                        while (addOffset < index + len) {
                            addOffset += 3;//tag uzunluğunu atladık 3 bytes
                            addOffset++;//discount tipi için distination length - 1 bytes
                            int discountType = MessageBuilder.byteArrayToHex(bytes, addOffset, 1);
                            addOffset++;
                            addOffset += 3; //discount kullanılan tutar tag uzunluğunu atladık 3 bytes
                            addOffset++;//length of data
                            double discountUsed = MessageBuilder.convertBCDtoDouble(bytes, addOffset, 6,decimalPoint);
                            addOffset += 6;
                            addOffset += 3;//discount açıklama tag lenght - 3 bytes
                            addOffset++;//skip length
                            String description = MessageBuilder.convertBytesToDefinition(bytes, addOffset, 20);
                            addOffset += 20;
                            addDiscountInfo(new Discount(discountType, discountUsed, description));
                        }
                        break;
                    case MessageFields.INTERNAL_ERROR_CODE:
                        setErrorCode(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    default:
                        break;
                }
                // Runs for group tags too, whose inner walk used its own offset, so index lands on
                // the next outer tag.
                index += len;
            }
        }

        public Builder setMessageNumber(int messageNumber) {
            this.messageNumber = messageNumber;
            return this;
        }

        public Builder setTranType(int tranType) {
            this.tranType = tranType;
            return this;
        }

        public Builder setInstallmentCount(int installmentCount) {
            this.installmentCount = installmentCount;
            return this;
        }

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setCardPrefix(String cardPrefix) {
            this.cardPrefix = cardPrefix;
            return this;
        }

        public Builder setCashBackAmount(double cashBackAmount) {
            this.cashBackAmount = cashBackAmount;
            return this;
        }

        public Builder setLoyaltyCardNumber(String loyaltyCardNumber) {
            this.loyaltyCardNumber = loyaltyCardNumber;
            return this;
        }

        public Builder setLoyaltyCardTrack(String loyaltyCardTrack) {
            this.loyaltyCardTrack = loyaltyCardTrack;
            return this;
        }

        public Builder setLoyaltyCardBrand(int loyaltyCardbrand) {
            this.loyaltyCardBrand = loyaltyCardbrand;
            return this;
        }

        /**
         * Stores the given list itself, with no size limit; later add calls append to it, and a
         * null list would make them throw NullPointerException.
         */
        public Builder setSelectedBonusList(List<Bonus> selectedBonusList) {
            this.selectedBonusList = selectedBonusList;
            return this;
        }

        public Builder setBonusInfoList(List<Bonus> bonusInfoList) {
            this.bonusInfoList = bonusInfoList;
            return this;
        }

        public Builder setDiscountInfoList(List<Discount> discountInfoList) {
            this.discountInfoList = discountInfoList;
            return this;
        }

        /**
         * Entries past the sixth are dropped silently, and the builder is still returned.
         */
        public Builder addDiscountInfo(Discount discount) {
            if (discountInfoList.size() < 6) {
                discountInfoList.add(discount);
            }
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        /**
         * Same six-entry limit as addDiscountInfo, and it also applies to bonuses parsed from a
         * frame.
         */
        public Builder addBonusInfo(Bonus bonus) {
            if (bonusInfoList.size() < 6) {
                bonusInfoList.add(bonus);
            }
            return this;
        }

        /**
         * The amount goes into the useable slot, the one getDataBlock writes for this list and the
         * parser fills.
         */
        public Builder addBonusInfo(int bonusType, double bonusUseable, String description) {
            return addBonusInfo(new Bonus(bonusType, 0, bonusUseable, description));
        }

        /**
         * Also capped at six, including entries coming from a parsed BONUS_SELECT_INFO group.
         */
        public Builder addSelectedPointInfo(Bonus bonus) {
            if (selectedBonusList.size() < 6) {
                selectedBonusList.add(bonus);
            }
            return this;
        }

        /**
         * Only the parser's decimal point case rescales stored amounts; calling this setter
         * directly leaves them as they are.
         */
        public Builder setDecimalPoint(int decimalPoint) {
            this.decimalPoint = decimalPoint;
            return this;
        }

        /**
         * Copies the current values; fields never set reach the message as -1 or the default text.
         */
        public InfoQueryResponse build() {
            return new InfoQueryResponse(this);
        }
    }
}
