/*
 * Appends tag-length-value entries to a ByteList: each method writes the tag bytes, then the
 * length bytes, then the value, using MessageBuilder for the conversions. The variants differ in
 * how the value is encoded and in whether the length comes from the value itself or from a width
 * the caller gives. The steps are not atomic, so any bytes appended before an exception stay in
 * the list.
 */
package garveren.common.lib.d10.util;

import garveren.common.lib.d10.ByteList;
import garveren.common.lib.d10.MessageBuilder;

public class TLVUtils {

	public static void addByteArray(ByteList byteList, int tag, byte[] value) {
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		// A null value throws here, after the tag bytes have already been appended.
		byteList.addAll(MessageBuilder.hexToByteArray(value.length));
		byteList.addAll(value);
	}

	public static void addLargeByteArray(ByteList byteList, int tag, byte[] value) {
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		// The only difference from addByteArray: the length is converted with an explicit width of
		// 2.
		byteList.addAll(MessageBuilder.hexToByteArray(value.length, 2));
		byteList.addAll(value);
	}

	public static void addHex(ByteList byteList, int tag, int length, int value) {
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(length));
		// length serves both as the length field and as the width the value is converted to.
		byteList.addAll(MessageBuilder.hexToByteArray(value, length));
	}

	public static void addHex(ByteList byteList, int tag, int value) {
		// The length is the size of value's own conversion, so the value keeps its natural width.
		addHex(byteList, tag, MessageBuilder.hexToByteArray(value).length, value);
	}

	public static void addASCII(ByteList byteList, int tag, String value) {
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(value.length()));
		byteList.addAll(MessageBuilder.getBytes(value));
	}

	public static void addASCII(ByteList byteList, int tag, int len, String value) {
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(len));
		byteList.addAll(MessageBuilder.getBytes(value, len));
	}

	public static void addDefinitionASCII(ByteList byteList, int tag, int len, String value)
	{
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(len));
		byteList.addAll(MessageBuilder.getDefinitionBytes(value, len));
	}

	public static void addIntBCD(ByteList byteList, int tag, int bcdLen, int intValue) {
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(bcdLen));
		byteList.addAll(MessageBuilder.convertIntToBCD(intValue, bcdLen));
	}

	public static void addDoubleBCD(ByteList byteList, int tag, double doubleValue, int decimalPoint) {
		// The value is converted before the tag is written, so its size can fill the length field,
		// and a failed conversion appends nothing.
		byte[] value = MessageBuilder.convertDoubleToBCD(doubleValue, decimalPoint);
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(value.length));
		byteList.addAll(value);
	}

	public static void addDoubleBCD(ByteList byteList, int tag, int len, double doubleValue, int decimalPoint) {
		byte[] value = MessageBuilder.convertDoubleToBCD(doubleValue, decimalPoint, len);
		byteList.addAll(MessageBuilder.hexToByteArray(tag));
		byteList.addAll(MessageBuilder.hexToByteArray(len));
		byteList.addAll(value);
	}

}
