/*
 * Static helpers that turn numbers, text, dates and IP addresses into the byte forms the message
 * classes put on the wire, and back again. Integers become big-endian binary or packed BCD with
 * two decimal digits per byte, text uses ISO-8859-9, and check values come from XOR sums or a
 * shift-and-XOR CRC. The TLV tag and length readers pass their read position in and out through a
 * two-slot int array, so callers chain them over one buffer.
 */
package garveren.common.lib.d10;

import garveren.common.lib.d10.util.StringUtils;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MessageBuilder {
    /**
     * A single-byte charset, so each character maps to exactly one byte and string lengths equal
     * byte counts.
     */
    private final static Charset ISO_8859_9 = Charset.forName("ISO-8859-9");

    public static byte[] getBytes(String source) {
        return source.getBytes(ISO_8859_9);
    }

    /**
     * Throws when the text is longer than len; shorter text is left-padded with spaces, e.g. "AB"
     * with len 4 gives "  AB".
     */
    public static byte[] getBytes(String source, int len) {
        if (source.length() > len) {
            throw new IllegalArgumentException("Len argument cannot be larger than source length");
        }
        String formatString = StringUtils.padLeft(source, len, ' ');
        return getBytes(formatString);
    }

    /**
     * Convert string to byte array. Adds trailing byte for C string termination.
     * @param source String to convert
     * @param len field len including the termination byte
     * @return converted strings array with padding and NULL byte
     */
    public static byte[] getDefinitionBytes(String source, int len) {
        // Pads to len - 1 characters, and copyOf then appends one zero byte to reach len; e.g.
        // "ABC" with len 5 becomes ' ', 'A', 'B', 'C', 0x00.
        byte[] sourceBytes = getBytes(source, len - 1);
        return Arrays.copyOf(sourceBytes, len);
    }

    public static String convertBytesToDefinition(byte[] bytes, int offset, int len) {
        // Leaves out the last byte, the terminator getDefinitionBytes writes, and trim strips the
        // padding spaces, so the pair round-trips text that has no leading or trailing spaces.
        byte[] stringBytes = Arrays.copyOfRange(bytes, offset, offset + len - 1);
        return new String(stringBytes, ISO_8859_9).trim();
    }

    public static byte[] convertIpToBcd(String ipAddr){
        ByteList byteList = new ByteList();
        String[] splitIPAddress = ipAddr.split("\\.");
        StringBuilder ipVal = new StringBuilder();
        for (String addressPart : splitIPAddress) {
            //add leading zero
            ipVal.append(StringUtils.padLeft(addressPart,3,'0'));
        }
        for (int i = 0; i < ipVal.length()/2; i++) {
            byteList.addAll(convertIntToBCD(Integer.parseInt(ipVal.substring(i*2,(i*2) + 2)),1));
        }
        return byteList.asPrimitiveArray();
    }

    public static Byte[] getDateTimeInBytes(Date date) {
        return new Byte[0];
    }

    public static Byte[] getDateInBytes(Date date) {
        return new Byte[0];
    }

    public static byte[] date2Bytes(Calendar calendar) {
        ByteList byteList = new ByteList();
        // convertIntToBCD with length 1 keeps only the year modulo 100, and the month is shifted
        // by one because Calendar months start at 0; convertBytesToDate undoes both.
        byteList.addAll(MessageBuilder.convertIntToBCD(calendar.get(Calendar.YEAR), 1));
        byteList.addAll(MessageBuilder.convertIntToBCD(calendar.get(Calendar.MONTH) + 1, 1));
        byteList.addAll(MessageBuilder.convertIntToBCD(calendar.get(Calendar.DAY_OF_MONTH), 1));
        return byteList.asPrimitiveArray();
    }

    public static Byte[] getTimeInBytes(Date date) {return null;}

    public static byte[] time2Bytes(Calendar calendar) {
        ByteList byteList = new ByteList();
        // One BCD byte per part, e.g. 14:05:09 becomes 0x14 0x05 0x09.
        byteList.addAll(MessageBuilder.convertIntToBCD(calendar.get(Calendar.HOUR_OF_DAY), 1));
        byteList.addAll(MessageBuilder.convertIntToBCD(calendar.get(Calendar.MINUTE), 1));
        byteList.addAll(MessageBuilder.convertIntToBCD(calendar.get(Calendar.SECOND), 1));
        return byteList.asPrimitiveArray();
    }

    public static Date getDateFromBCD(Byte[] blockData, int index, int outIndex) {return null;}

    public static Date addTimeFromBCD(Byte[] blockData, int index, int outIndex, Date dateToAdd) {return null;}

    /**
     * Width of a frame's data block length field. getMessage writes it with hexToByteArray, so in
     * one byte, or in two once the data block passes 255 bytes; the 2-byte message length after
     * STX, which counts serial, type, this field and the data, tells the two apart.
     */
    public static int dataBlockLengthWidth(byte[] frame) {
        // Example: a length field of 271 gives 1, while 272 gives 2.
        return byteArrayToHex(frame, 1, 2) > 12 + 3 + 1 + 255 ? 2 : 1;
    }

    /**
     * Writes the fewest big-endian bytes, at least one, so 0 gives 0x00 and 300 gives 0x01 0x2C; a
     * negative value yields a single byte because the loop stops once the shifted value is not
     * positive.
     */
    public static byte[] hexToByteArray(int hexNum) {
        ByteList byteList = new ByteList();

        do {
            byteList.add(0, (byte) (hexNum % 256));
            hexNum >>= 8;
        } while (hexNum > 0);

        return byteList.asPrimitiveArray();
    }

    /**
     * Fixed width, high bytes left at zero: 300 with len 2 gives 0x01 0x2C, and bytes beyond len
     * are dropped.
     */
    public static byte[] hexToByteArray(int hexNum, int len) {
        byte[] bytes = new byte[len];
        for (int i = len - 1; i >= 0; i--) {
            bytes[i] = (byte) (hexNum % 256);
            hexNum >>= 8;
            if (hexNum == 0) {
                break;
            }
        }
        return bytes;
    }

    /**
     * Reads len bytes as an unsigned big-endian number, e.g. DF EE 56 gives 0xDFEE56; more than
     * four bytes shift the top ones out of the int.
     */
    public static int byteArrayToHex(byte[] bytesArray, int offset, int len) {
        int res = 0;
        for (int i = 0; i < len; i++) {
            res = (res << 8) + (bytesArray[i + offset] & 0xff);
        }
        return res;
    }

    public static Calendar convertBytesToDate(byte[] bytesBCD, int offset) {
        // The BCD year byte counts from 2000, and the time-of-day fields keep the current time
        // from getInstance, since set(year, month, day) leaves them untouched.
        int year = convertBcdToInt(bytesBCD, offset, 1) + 2000;
        offset++; 	// offset: index of var month.
        int month = convertBcdToInt(bytesBCD, offset, 1) - 1;
        offset++;
        int day = convertBcdToInt(bytesBCD, offset, 1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    public static Calendar convertBytesToTime(byte[] bytesBCD, int offset, int len) {
        // Hour, minute and second, one BCD byte each, as time2Bytes writes them.
        Calendar calendar = Calendar.getInstance();
        // The date and millisecond fields keep their current values from getInstance.
        calendar.set(Calendar.HOUR_OF_DAY, convertBcdToInt(bytesBCD, offset, 1));
        calendar.set(Calendar.MINUTE, convertBcdToInt(bytesBCD, offset + 1, 1));
        calendar.set(Calendar.SECOND, convertBcdToInt(bytesBCD, offset + 2, 1));
        return calendar;
    }

    public static String byteArrayToString(byte[] bytesArray, int offset, int len) {
        byte[] bytes = getBytesFromOffset(bytesArray, offset, len);
        return new String(bytes, ISO_8859_9);
    }

    public static String getString(byte[] bytesArray, int index, int outIndex) {
        return "";
    }

    public static byte[] getBytesFromOffset(byte[] bytesArray, int offset, int len)
    {
        // copyOfRange pads with zero bytes when the range runs past the end of the array.
        return Arrays.copyOfRange(bytesArray, offset, offset+len);
    }

    /**
     * XOR of every byte, 0 for an empty array; e.g. 0x01, 0x02, 0x04 gives 0x07.
     */
    public static byte calculateLRC(byte[] reqPacket) {
        byte lrc = 0;
        for (int i = 0; i < reqPacket.length; i++) {
            lrc ^= reqPacket[i];
        }
        return lrc;
    }


    /**
     * Only XORs the bytes of the slice, with no polynomial step, unlike calcCRC16.
     */
    public static short calculateCRC(byte[] buffer, int offset, int length) {
        short crc = 0;
        for(int i = offset; i < offset + length; i++) {
            crc ^= buffer[i];
        }
        return crc;
    }

    /**
     * Starting from 0, each byte is XORed into crc, which is then shifted right eight times, with
     * 0xA001 XORed in after any shift that drops a 1 bit; getMessage appends the result as two
     * bytes.
     */
    static short calcCRC16(byte[] data, int offset, int dataLen) {
        short crc = 0;
        for(int i = offset; i < dataLen + offset; i++) {
            crc ^= data[i];
            for(int j = 1; j <= 8; j++) {
                if((crc & 0x1) == 0) {
                    crc >>=1;		// crc = crc >> 1;
                } else {
                    crc >>= 1; 			// crc = crc >> 1;
                    crc ^= 0xA001;			// crc = crc ^ 0xA001;
                }
            }
        }
        return crc;
    }

    /**
     * Always returns exactly bcdLen bytes, at least one, filled from the lowest digit pair up:
     * 1234 with length 3 gives 0x00 0x12 0x34, while 123456 with length 2 gives 0x34 0x56 and
     * loses the leading 12.
     */
    public static Byte[] convertIntToBCD(int value, int bcdLen) {
        List<Byte> bcdBytes = new ArrayList<>();
        int val = value, i = 0, current;
        do {
            current = val % 100;
            current = ((current / 10) << 4) + (current % 10);
            bcdBytes.add(0, (byte) current);
            val /= 100;
            i++;
        } while (i < bcdLen);

        return bcdBytes.toArray(new Byte[0]);
    }


    public static byte[] convertDoubleToBCD(double value, int decimalPoint) {
        ByteList bcdBytes = new ByteList();
        // The scaled product is truncated by the long cast, and as many bytes are written as the
        // digits need; e.g. 12.5 with two decimals becomes 1250, then 0x12 0x50.
        long val = (long)(value * (int)Math.pow(10, decimalPoint)), current;
        while(true) {
            current = val % 100;
            current = ((current / 10) * 0x10) + (current % 10);
            bcdBytes.add(0, (byte) current);
            val /= 100;
            if(val == 0) {
                return bcdBytes.asPrimitiveArray();
            }
        }
    }

    public static byte[] convertDoubleToBCD(double value, int decimalPoint, int len) {
        ByteList bcdBytes = new ByteList();
        // Scaling goes through BigDecimal built from the decimal text, so 0.29 with two decimals
        // gives exactly 29, written with length 2 as 0x00 0x29.
        BigDecimal decimalValue = new BigDecimal(String.valueOf(value));
        BigDecimal multiplier = new BigDecimal(String.valueOf(Math.pow(10, decimalPoint)));
        long val = decimalValue.multiply(multiplier).longValue();
        int i = 0;
        long current;
        do {
            current = val % 100;
            current = ((current / 10) * 0x10) + (current % 10);
            bcdBytes.add(0, (byte) current);
            val /= 100;
            i++;
        } while (i < len);

        return bcdBytes.asPrimitiveArray();
    }

    public static double convertBCDtoDouble(byte[] bytes, int offset,int len, int decimalPoint) {
        // Example: 0x12 0x50 with two decimals reads as 1250 and returns 12.5.
        int intValue = MessageBuilder.convertBcdToInt(bytes, offset, len);
        return intValue / Math.pow(10, decimalPoint);
    }

    public static double convertBCDtoDouble(byte[] bytes, int decimalPoint) {
        return convertBCDtoDouble(bytes, 0, bytes.length, decimalPoint);
    }

    /**
     * A lead byte 0x81 means one length byte follows and 0x82 means two, e.g. 0x82 0x01 0x2C gives
     * 300 and advances 3; any other lead byte is the length itself. The lead byte is read at slot
     * 0 but the rest from slot 1, so both slots must hold the same index on entry; both leave
     * pointing past the field.
     */
    public static int getLength(byte[] msgBytes, int offsetArray[]) {
        int len = 0;
        int offset = offsetArray[0], outIndex = offsetArray[1];

        switch (msgBytes[offset] & 0xff) {
            case 0x81:
                len = (msgBytes[outIndex+1] & 0xff);
                outIndex += 2;
                break;
            case 0x82:
                len = ((msgBytes[outIndex+1]& 0xff) << 8) + (msgBytes[outIndex+2] & 0xff);
                outIndex += 3;
                break;
            default:
                len = msgBytes[outIndex] & 0xff;
                outIndex++;
                break;
        }

        offsetArray[1] = outIndex;
        offsetArray[0] = outIndex;

        return len;
    }

    /**
     * Two uppercase hex characters per byte, e.g. 0x0A 0xFF gives "0AFF".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        String hexChars = "0123456789ABCDEF";
        for (int i = 0; i < bytes.length; i++)
        {
            stringBuilder.append(hexChars.charAt((bytes[i] & 0xFF & 0xF0) >> 4));
            stringBuilder.append(hexChars.charAt((bytes[i] & 0xFF & 0x0F)));
        }

        return stringBuilder.toString();
    }

    public static byte[] hexStringToBytes(String strBytes) {
        // Parses character pairs in base 16, so "0AFF" gives 0x0A 0xFF; an odd trailing character
        // is ignored.
        byte [] bytes = new byte[strBytes.length()/2];
        for(int i=0; i< strBytes.length()/2; i++) {
            bytes[i] = (byte)Integer.parseInt(strBytes.substring(2*i, (2*i)+2), 16);
        }
        return bytes;
    }

    /**
     * Reads up to three bytes and stops after the first one below 0x7F, so DF 02 gives 0xDF02 in
     * two bytes and DF EE 56 gives 0xDFEE56 in three. Slot 1 is advanced by the bytes read, then
     * copied to slot 0.
     */
    public static int getTag(byte[] bytesArray, int offsetArray[]) {
        int res = 0;
        int i;
        for (i = 0; i < 3; i++) {
            res = (res << 8) + (bytesArray[i + offsetArray[0]] & 0xff);
            offsetArray[1]++;
            if ((bytesArray[i + offsetArray[0]] & 0xff) < 0x7f)
                break;
        }
        offsetArray[0] = offsetArray[1];
        return (res);
    }

    public static int convertBcdToInt(byte[] bytesBCD, int offset, int len) {
        int res = 0;
        int i;
        for (i = 0; i < len; i++) {
            // Each byte adds two decimal digits, e.g. 0x12 0x34 gives 1234.
            res = 100 * res + MessageBuilder.convertBcdToInt(bytesBCD[offset + i]);
        }

        return (res);
    }

    public static int convertBcdToInt(byte[] bytesBCD) {
        return convertBcdToInt(bytesBCD, 0, bytesBCD.length);
    }

    public static int convertBcdToInt(byte byteBCD) {
        // Nibble values above 9 are not rejected: 0x59 gives 59, but 0x1A gives 20.
        return (((byteBCD & 0xf0) >> 4) * 10) + (byteBCD & 0xf);
    }
}
