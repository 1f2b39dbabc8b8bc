/*
 * Encodes and decodes a bank-list request frame whose data block carries only the message sequence
 * number. getMessage lays out the padded serial, the message type, the block length and the block,
 * then puts a two-byte total length in front, appends a CRC16 and wraps the whole in STX and ETX.
 * The nested Builder either takes the serial and number directly or parses them out of such a
 * frame. build hands them to the private constructor, which fixes the type to REQ_BANK_LIST.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;
import garveren.common.lib.d10.util.TLVUtils;

public class BankListRequest extends POSMessage {
  private BankListRequest(String serialNo, int messageNumber) {
    super(serialNo, MessageTypes.REQ_BANK_LIST, messageNumber);
  }

  private BankListRequest(Builder builder) {
    this(builder.serialNo, builder.messageNumber);
  }

  @Override
  public byte[] getMessage() {
    // Bytes are appended in wire order; the two later insertions at index 0 put the length prefix
    // and then STX ahead of everything else.
    ByteList bytes = new ByteList();

    // Left-padding with '0' to LEN_SERIAL lets the decoder read the serial at a fixed width.
    String serial = StringUtils.padLeft(getSerialNo(), MessageConstants.LEN_SERIAL, '0');
    bytes.addAll(MessageBuilder.getBytes(serial));

    bytes.addAll(MessageBuilder.hexToByteArray(getMessageType()));

    byte[] dataBlock = getDataBlock();
    // The decoder reads this block length as a single byte and uses it to bound its TLV loop.
    bytes.addAll(MessageBuilder.hexToByteArray(dataBlock.length));
    bytes.addAll(dataBlock);

    //add length of payload to beginning
    bytes.addAll(0, MessageBuilder.hexToByteArray(bytes.size(), 2));

    // The CRC covers the length prefix plus payload; it must be computed before STX and ETX
    // are added around the frame.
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
      // Index 3 is the first serial byte, past the STX byte and the two-byte length prefix that
      // getMessage writes.
      int index = 3;

      // The parsed serial keeps any '0' padding that getMessage added.
      String serialNo = new String(MessageBuilder.getBytesFromOffset(bytes, index, MessageConstants.LEN_SERIAL));
      setSerialNo(serialNo);
      index += MessageConstants.LEN_SERIAL;
      int messageType = MessageBuilder.byteArrayToHex(bytes, index, 3);
      if (messageType != MessageTypes.REQ_BANK_LIST) {
        throw new IllegalArgumentException("Message type mismatch");
      }
      index += 3;

      int dataBlockLen = MessageBuilder.byteArrayToHex(bytes, index, 1);

      index++;
      int dataBlockEndIndex = dataBlockLen + index;

      // Each TLV is a 3-byte tag, a 1-byte length and the value, and tags other than the sequence
      // number are skipped by their length. The loop stops at the block end, or earlier if an ETX
      // or EOT byte sits where a tag should start. For example, a 7-byte block with one tag
      // holding a 3-byte value moves index 3+1+3 and lands exactly on the end.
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

    public BankListRequest build() {
      return new BankListRequest(this);
    }
  }
}
