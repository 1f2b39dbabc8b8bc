/*
 * Builds and parses the info-query request frame exchanged with the POS terminal. A Builder
 * collects the fields, either through its setters or by walking the TLV data block of a received
 * frame, and build() copies them into the request. getMessage() then wraps the data block produced
 * by getDataBlock() in the serial number, message type, lengths, CRC16 and STX/ETX framing.
 * Optional fields start at the sentinels -1 or "default", and getDataBlock leaves out any field
 * that still holds its sentinel.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.models.Bonus;
import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors are private, so instances come only from Builder.build().
 */
public class InfoQueryRequest extends POSMessage {

    /**
     * Default value which is used to fill the field that they have no defined value yet
     */
    private static final int DEFAULT_INT = -1;
    /**
     * The comparison is by equals, so a card prefix or loyalty number that is literally "default"
     * is treated as unset and left out of the data block.
     */
    private static final String DEFAULT_STRING = "default";

    /**
     * Written to the data block unconditionally, unlike the optional fields below, which are
     * skipped while they hold their sentinel.
     */
    private int infoQueryType;          //必填字段
    private String cardPrefix;
    private int acquirerId;
    private int issuerId;
    private int cardType;
    private String loyaltyCardNumber;
    private int loyaltyCardBrand;
    private int tranTypeList;
    /**
     * Serves both as its own DECIMAL_POINT tag and as the scale for every bonus useable amount;
     * when it is still -1 the tag is omitted, but -1 is still passed to addDoubleBCD for the
     * bonuses.
     */
    private int decimalPoint;

    /**
     * Holds the same list object the Builder held, because the constructor assigns the reference.
     */
    private List<Bonus> bonusInfoList;

    private InfoQueryRequest(String serialNo, int messageType, int messageNumber) {
        super(serialNo, messageType, messageNumber);
    }

    private InfoQueryRequest(Builder builder) {
        // The message type is fixed to REQ_INFO_QUERY, and the parsing Builder rejects frames of
        // any other type before this point is reached.
        this(builder.serialNo, MessageTypes.REQ_INFO_QUERY, builder.messageNumber);
        this.acquirerId = builder.acquirerId;
        this.issuerId = builder.issuerId;
        this.cardType = builder.cardType;
        this.cardPrefix = builder.cardPrefix;
        this.loyaltyCardNumber = builder.loyaltyCardNumber;
        this.loyaltyCardBrand = builder.loyaltyCardBrand;
        this.tranTypeList = builder.tranTypeList;
        this.bonusInfoList = builder.bonusInfoList;
        this.infoQueryType = builder.infoQueryType;
        this.decimalPoint = builder.decimalPoint;
    }

    //发往POS机的数据（带有msgNum和infoQueryType）
    private byte[] getDataBlock() {
        ByteList byteList = new ByteList();
        // Sequence number and query type are always written first; the query type takes a single
        // hex byte.
        TLVUtils.addHex(byteList, MessageFields.MESSAGE_SEQUENCE_NO, MessageConstants.LEN_MESSAGE_SEQUENCE_NO, getMessageNumber());
        TLVUtils.addByteArray(byteList, MessageFields.INFO_QUERY_TYPE, MessageBuilder.hexToByteArray(infoQueryType, 1));

        if (!cardPrefix.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.CARD_PREFIX, cardPrefix);
        }
        if (decimalPoint != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.DECIMAL_POINT, MessageConstants.LEN_DECIMAL_POINT, decimalPoint);
        }
        if (acquirerId != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ACQUIRER_ID, MessageConstants.LEN_ACQUIRER_ID, acquirerId);
        }
        if (issuerId != DEFAULT_INT) {
            TLVUtils.addIntBCD(byteList, MessageFields.ISSUER_ID, MessageConstants.LEN_ISSUER_ID, issuerId);
        }
        if (cardType != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.CARD_TYPE, MessageConstants.LEN_CARD_TYPE, cardType);
        }
        if (!loyaltyCardNumber.equals(DEFAULT_STRING)) {
            TLVUtils.addASCII(byteList, MessageFields.LOYALTY_CARD_NO, loyaltyCardNumber);
        }
        if (loyaltyCardBrand != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.LOYALTY_CARD_BRAND, loyaltyCardBrand);
        }
        if (tranTypeList != DEFAULT_INT) {
            TLVUtils.addHex(byteList, MessageFields.TRAN_TYPE_LIST, tranTypeList);
        }
        // Each bonus becomes three TLVs (type, useable amount scaled by decimalPoint, description)
        // appended to one buffer, which is then wrapped as the single BONUS_INFO value; a null or
        // empty list writes no BONUS_INFO tag.
        if (bonusInfoList != null && !bonusInfoList.isEmpty()) {
            ByteList bonusInfoBytes = new ByteList();
            for (Bonus b : bonusInfoList) {
                TLVUtils.addByteArray(bonusInfoBytes, MessageFields.BONUS_TYPE, MessageBuilder.hexToByteArray(b.getBonusType(), MessageConstants.LEN_BONUS_TYPE));
                TLVUtils.addDoubleBCD(bonusInfoBytes, MessageFields.BONUS_USEABLE, MessageConstants.LEN_BONUS_USEABLE, b.getBonusUseable(), decimalPoint);
                TLVUtils.addDefinitionASCII(bonusInfoBytes, MessageFields.BONUS_DESCRIPTION, MessageConstants.LEN_BONUS_DESCRIPTION, b.getBonusDescription());
            }
            TLVUtils.addByteArray(byteList, MessageFields.BONUS_INFO, bonusInfoBytes.asPrimitiveArray());
        }
        return byteList.asPrimitiveArray();
    }

    public int getInfoQueryType() {
        return infoQueryType;
    }

    public String getCardPrefix() {
        return cardPrefix;
    }

    public int getAcquirerId() {
        return acquirerId;
    }

    public int getIssuerId() {
        return issuerId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getLoyaltyCardNumber() {
        return loyaltyCardNumber;
    }

    public int getLoyaltyCardBrand() {
        return loyaltyCardBrand;
    }

    public int getTranTypeList() {
        return tranTypeList;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }

    public List<Bonus> getBonusInfoList() {
        return bonusInfoList;
    }

    @Override
    public byte[] getMessage() {
        // Final layout: STX, 2-byte length, serial, type, data block length, data block, 2-byte
        // CRC16, ETX. The length is inserted after the body is assembled, so it counts serial
        // through data block; the CRC is computed after that insertion, so it covers the length
        // bytes but neither STX nor ETX.
        ByteList bytes = new ByteList();
        // The serial is left-padded with '0' to LEN_SERIAL, and the parser does not strip the
        // padding, so a parsed serial keeps its zeros.
        String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');   //serial no
        //首先输入serial no
        bytes.addAll(MessageBuilder.getBytes(serial));
        //接着是message type
        bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));
        //之后是data block
        byte[] dataBlock = getDataBlock();
        //首先是data block length tag和value
        bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
        //之后是实际的data block
        bytes.addAll(dataBlock);
        //最后，在起始头插入message length
        bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));
        //然后计算CRC
        bytes.addAll(MessageBuilder.hexToByteArray(MessageBuilder.calcCRC16(bytes.asPrimitiveArray(), 0, bytes.size()), 2));
        //最后在起始头插入STX
        bytes.addAll(0, MessageBuilder.hexToByteArray(MessageFields.STX));
        //然后在末尾加上END
        bytes.addAll(MessageBuilder.hexToByteArray(MessageFields.ETX));
        //返回最终结果
        return bytes.asPrimitiveArray();
    }

    /**
     * Its field defaults equal the sentinels, so any field the caller never sets is omitted when
     * the request is serialised.
     */
    public static class Builder {
        private final String serialNo;
        private int messageNumber;
        private int infoQueryType;          //必填字段
        private String cardPrefix = DEFAULT_STRING;
        private int acquirerId = DEFAULT_INT;
        private int issuerId = DEFAULT_INT;
        private int cardType = DEFAULT_INT;
        private String loyaltyCardNumber = DEFAULT_STRING;
        private int loyaltyCardBrand = DEFAULT_INT;
        private int tranTypeList = DEFAULT_INT;
        private int decimalPoint = DEFAULT_INT;

        /**
         * Starts as an empty mutable list so that addBonusInfo can append without a null check.
         */
        private List<Bonus> bonusInfoList = new ArrayList<>();

        public Builder(String serialNo, int messageNumber, int infoQueryType) {
            this.serialNo = serialNo;
            this.messageNumber = messageNumber;
            this.infoQueryType = infoQueryType;
        }

        /**
         * Reads a frame laid out as getMessage writes it. It skips the three bytes ahead of the
         * serial number, reads the serial as LEN_SERIAL raw bytes in the platform charset, and
         * checks the 3-byte message type, throwing IllegalArgumentException on a mismatch. It then
         * walks the data block as tag(3)/length(1)/value records. Values go through the normal
         * setters, so any tag that is absent leaves its sentinel default in place.
         */
        public Builder(byte[] bytes) {
            int index = 3;
            this.serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
            index += MessageConstants.LEN_SERIAL;

            int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
            if (messageType != MessageTypes.REQ_INFO_QUERY) {
                throw new IllegalArgumentException("Message Type mismatch");
            }

            index += 3;

            //data block length
            int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, MessageBuilder.dataBlockLengthWidth(bytes));
            index += MessageBuilder.dataBlockLengthWidth(bytes);

            int dataBlockEndIndex = dataBlockLen + index;

            // Stops at the computed end of the data block, or earlier when the byte where the next
            // tag would start equals ETX or EOT.
            while (index < dataBlockEndIndex && bytes[index] != MessageFields.ETX && bytes[index] != MessageFields.EOT) {
                int tag = MessageBuilder.byteArrayToHex(bytes, index, 3);
                index += 3;

                int len = MessageBuilder.byteArrayToHex(bytes, index, 1);
                index++;

                // No case moves index; the shared index += len after the switch skips the value,
                // so unknown tags fall to default and are skipped by their length.
                switch (tag) {
                    case MessageFields.MESSAGE_SEQUENCE_NO:
                        // setMessageNumber is private, so only this parser can replace the number
                        // given to the public constructor.
                        this.setMessageNumber(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.INFO_QUERY_TYPE:
                        this.setInfoQueryType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.CARD_PREFIX:
                        this.setCardPrefix(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.ACQUIRER_ID:
                        // Acquirer and issuer IDs are BCD-decoded, mirroring addIntBCD on the
                        // sending side.
                        this.setAcquirerId(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.ISSUER_ID:
                        this.setIssuerId(MessageBuilder.convertBcdToInt(bytes, index, len));
                        break;
                    case MessageFields.CARD_TYPE:
                        this.setCardType(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.LOYALTY_CARD_NO:
                        this.setLoyaltyCardNumber(MessageBuilder.byteArrayToString(bytes, index, len));
                        break;
                    case MessageFields.LOYALTY_CARD_BRAND:
                        this.setLoyaltyCardBrand(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.TRAN_TYPE_LIST:
                        this.setTranTypeList(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    case MessageFields.BONUS_INFO:
                        // Replaces any earlier list, then reads items at a fixed layout and skips
                        // the inner tags and lengths without checking them. Each item is 4+2 bytes
                        // of type, 4+6 BCD bytes of amount and 4+20 bytes of description, 40 bytes
                        // in total, so a len of 80 yields two bonuses.
                        bonusInfoList = new ArrayList<>();
                        int i = index;
                        while (i < index + len) {
                            //parse the bonus info list' one item; each field is preceded by a 3-byte tag and 1-byte length
                            i += 3;
                            i++;
                            int bonusType = MessageBuilder.byteArrayToHex(bytes, i, 2);
                            i += 2;
                            i += 3;
                            i++;
                            // Uses whatever decimalPoint holds at this moment, so DECIMAL_POINT
                            // must precede BONUS_INFO in the frame to take effect; getDataBlock
                            // writes it earlier, and when it is absent the sentinel -1 is passed.
                            double tmpBonusUseable = MessageBuilder.convertBCDtoDouble(bytes, i, 6, decimalPoint);
                            i += 6;
                            i += 3;
                            i++;
                            String description = MessageBuilder.convertBytesToDefinition(bytes, i, 20);
                            i += 20;
                            // The second Bonus argument is always 0 here; because addBonusInfo
                            // keeps at most six entries, items after the sixth are read and then
                            // dropped.
                            this.addBonusInfo(new Bonus(bonusType, 0, tmpBonusUseable, description));
                        }
                        break;
                    case MessageFields.DECIMAL_POINT:
                        this.setDecimalPoint(MessageBuilder.byteArrayToHex(bytes, index, len));
                        break;
                    default:
                        break;
                }
                // Advances by the declared length for every tag, including BONUS_INFO, whose inner
                // cursor i is discarded.
                index += len;
            }
        }

        private Builder setMessageNumber(int messageNumber) {
            this.messageNumber = messageNumber;
            return this;
        }

        public Builder setInfoQueryType(int infoQueryType) {
            this.infoQueryType = infoQueryType;
            return this;
        }

        public Builder setCardPrefix(String cardPrefix) {
            this.cardPrefix = cardPrefix;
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

        public Builder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setLoyaltyCardNumber(String loyaltyCardNumber) {
            this.loyaltyCardNumber = loyaltyCardNumber;
            return this;
        }

        public Builder setLoyaltyCardBrand(int loyaltyCardBrand) {
            this.loyaltyCardBrand = loyaltyCardBrand;
            return this;
        }

        public Builder setTranTypeList(int tranTypeList) {
            this.tranTypeList = tranTypeList;
            return this;
        }

        /**
         * Keeps the caller's list by reference, so later addBonusInfo calls append to that list;
         * the six-item cap applies only to addBonusInfo, not to a list passed in here.
         */
        public Builder setBonusInfoList(List<Bonus> bonusInfoList) {
            this.bonusInfoList = bonusInfoList;
            return this;
        }

        public Builder addBonusInfo(Bonus bonus) {
            // A seventh or later bonus is ignored without any error, and the builder is still
            // returned for chaining.
            if (bonusInfoList.size() < 6) {
                bonusInfoList.add(bonus);
            }
            return this;
        }

        /**
         * This overload stores the amount in the third Bonus argument, the useable amount, which
         * is the one getDataBlock serialises and the parser fills.
         */
        public Builder addBonusInfo(int bonusType, double bonusUseable, String description) {
            return addBonusInfo(new Bonus(bonusType, 0, bonusUseable, description));
        }

        /**
         * Set this before parsing relies on it or before build(), since it scales every bonus
         * amount in both directions.
         */
        public Builder setDecimalPoint(int decimalPoint) {
            this.decimalPoint = decimalPoint;
            return this;
        }

        /**
         * Copies the scalar fields but shares the bonus list, so changing the Builder's list after
         * build() also changes the request's list.
         */
        public InfoQueryRequest build() {
            return new InfoQueryRequest(this);
        }
    }
}
