package garveren.common.lib.d10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

/** Looks into built frames the way the terminal on the other side reads them. */
final class Frames {
    private Frames() {
    }

    /** The value of the first TLV with this tag, or null when the frame holds none. */
    static byte[] value(byte[] frame, int tag) {
        byte[] tagBytes = MessageBuilder.hexToByteArray(tag, 3);
        // The 3 tag bytes and the length byte have to fit; every byte offset is tried, so a match
        // inside another element's value counts too.
        for (int i = 0; i + 4 <= frame.length; i++) {
            if (Arrays.equals(tagBytes, Arrays.copyOfRange(frame, i, i + 3))) {
                // The length byte is read unsigned, up to 255; copyOfRange fills with zeros past
                // the end of the frame.
                return Arrays.copyOfRange(frame, i + 4, i + 4 + (frame[i + 3] & 0xff));
            }
        }
        return null;
    }

    /** A frame ends in the CRC-16 of everything between STX and the CRC, then ETX. */
    static void assertCrcAndEtx(byte[] frame) {
        int end = frame.length;
        // With offset 1 and length end − 4, a 30-byte frame has bytes 1–26 checked, the CRC in
        // 27–28 and ETX in 29.
        short crc = MessageBuilder.calcCRC16(frame, 1, end - 4);
        assertArrayEquals(MessageBuilder.hexToByteArray(crc, 2), Arrays.copyOfRange(frame, end - 3, end - 1));
        assertEquals(MessageFields.ETX, frame[end - 1]);
    }
}
