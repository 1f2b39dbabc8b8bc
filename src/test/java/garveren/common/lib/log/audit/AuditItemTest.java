/*
 * Checks the fixed-size binary form of audit records. One record of each level is serialized, the
 * records are joined into a single byte array, and each is read back by position and compared
 * field by field. No level is passed to create; the expected level follows from which code enum
 * was used, as the parallel levels array shows. The second test covers an over-long detail, a read
 * past the data and a corrupted record.
 */
package garveren.common.lib.log.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AuditItemTest {

    @Test
    public void recordsOfEachLevelComeBackFromTheirBytes() throws Exception {
        AuditItem[] items = {
                AuditItem.create(AuditCodeUrgent.TamperDetected, AuditSource.Hardware, "case opened", "1"),
                AuditItem.create(AuditCodeHigh.DatabaseNotExists, AuditSource.System, "db", "22"),
                AuditItem.create(AuditCodeWarn.UserPasswordIsWrong, AuditSource.User, "third try", "333"),
                AuditItem.create(AuditCodeInfo.UserLoggedOut, AuditSource.Application, "", "123456"),
        };
        AuditLogLevel[] levels = {AuditLogLevel.Urgent, AuditLogLevel.High, AuditLogLevel.Warning, AuditLogLevel.Info};
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (AuditItem item : items) {
            byte[] bytes = AuditItem.serialize(item);
            // Each record here is 57 bytes: 56 bytes of data and a check byte that is the XOR of
            // all 56.
            assertEquals(57, bytes.length);
            byte lrc = 0;
            for (int i = 0; i < 56; i++) {
                lrc ^= bytes[i];
            }
            assertEquals(lrc, item.getLRC());
            assertEquals(lrc, bytes[56]);
            records.write(bytes);
        }

        byte[] all = records.toByteArray();
        for (int i = 0; i < items.length; i++) {
            // The third argument picks the record by its position in the joined array.
            AuditItem read = AuditItem.deserialize(all, 20, i);
            assertEquals(items[i].getSource(), read.getSource());
            assertEquals(levels[i], read.getLevel());
            assertEquals(items[i].getAuditCode(), read.getAuditCode());
            assertEquals(items[i].getDetail(), read.getDetail());
            assertEquals(items[i].getAuditDate(), read.getAuditDate());
            // Cashier ids come back padded, so the read value is trimmed before comparing.
            assertEquals(items[i].getCashierId(), read.getCashierId().trim());
            assertEquals(items[i].getLRC(), read.getLRC());
            assertEquals(items[i].getLRC(), AuditItem.calculateLRC(read));
        }
    }

    @Test
    public void faultyDetailsAndRecordsAreRefused() throws Exception {
        // A detail of 41 characters is refused when the item is created, before any bytes are
        // written.
        assertThrows(IllegalArgumentException.class, () -> AuditItem.create(AuditCodeInfo.DeviceStarted,
                AuditSource.System, "x".repeat(41), "1"));

        byte[] record = AuditItem.serialize(AuditItem.create(AuditCodeInfo.DeviceStarted, AuditSource.System, "boot", "1"));
        // Position 1 lies past the only record, which gives null rather than an exception.
        assertNull(AuditItem.deserialize(record, 20, 1));
        // Overwriting the first byte makes the record unreadable, and this is reported as
        // AuditFormatException.
        record[0] = 99;
        assertThrows(AuditFormatException.class, () -> AuditItem.deserialize(record, 20, 0));
    }
}
