/*
 * Round-trip tests for D10 frames. Each builds a request or response with the (serial, message
 * number, …) Builder, parses the bytes again with the byte-array Builder, and checks that every
 * set field comes back. One test splices an element with an unknown tag into an end-of-day
 * response frame, and the parser must step over it and still read the error code.
 */
package garveren.common.lib.d10;

import static org.junit.Assert.assertEquals;

import garveren.common.lib.d10.models.BankApp;
import garveren.common.lib.d10.models.EndOfDayResult;
import garveren.common.lib.d10.tables.MaintenanceType;
import garveren.common.lib.d10.tables.NetworkType;
import garveren.common.lib.d10.tables.PrinterState;
import garveren.common.lib.d10.tables.SlipType;

import org.junit.Test;

import java.util.List;

public class D10FramesTest {
    /**
     * The parsed serial comes back left-padded with zeros to 12 characters, as "0000PAV00001".
     */
    private static final String SERIAL = "PAV00001";

    @Test
    public void bankListComesBackFromItsFrames() {
        // The second constructor argument is the message number; the parsed frame reports 3.
        BankListRequest request = new BankListRequest.Builder(SERIAL, 3).build();
        assertEquals(3, new BankListRequest.Builder(request.getMessage()).build().getMessageNumber());

        // Three apps with version strings of different lengths come back in the order they were
        // added, each with its own acquirer id and internal error code.
        BankListResponse response = new BankListResponse.Builder(SERIAL, 3)
                .addBankApp(46, 0, "2.5.1")
                .addBankApp(111, 12, "10.0.0.1")
                .addBankApp(62, 0, "01.02.03")
                .setErrorCode(0)
                .build();
        BankListResponse parsed = new BankListResponse.Builder(response.getMessage()).build();

        List<BankApp> apps = parsed.getBankAppList();
        assertEquals(3, apps.size());
        assertEquals(46, apps.get(0).getAcquireId());
        assertEquals("2.5.1", apps.get(0).getAppVersion());
        assertEquals(111, apps.get(1).getAcquireId());
        assertEquals(12, apps.get(1).getInternalErrorCode());
        assertEquals("10.0.0.1", apps.get(1).getAppVersion());
        assertEquals(62, apps.get(2).getAcquireId());
        assertEquals("01.02.03", apps.get(2).getAppVersion());
        assertEquals(0, parsed.getErrorCode());
    }

    @Test
    public void configurationComesBackFromItsFrames() {
        // The inner Builder makes the frame and the outer one parses it. The third argument
        // returns as the acquirer id, 46.
        ConfigurationRequest request = new ConfigurationRequest.Builder(
                new ConfigurationRequest.Builder(SERIAL, 4, 46).build().getMessage()).build();
        assertEquals(4, request.getMessageNumber());
        assertEquals(46, request.getAcquirerId());

        // For the response, the third argument returns as the error code, 7.
        ConfigurationResponse response = new ConfigurationResponse.Builder(
                new ConfigurationResponse.Builder(SERIAL, 4, 7).build().getMessage()).build();
        assertEquals(4, response.getMessageNumber());
        assertEquals(7, response.getErrorCode());
    }

    @Test
    public void deviceInfoComesBackFromItsFrames() {
        DeviceInfoRequest request = new DeviceInfoRequest.Builder(
                new DeviceInfoRequest.Builder(SERIAL, 5).build().getMessage()).build();
        assertEquals("0000PAV00001", request.getSerialNo());
        assertEquals(5, request.getMessageNumber());

        // Network and printer states are set from their table enums and must parse back as the
        // same constants.
        DeviceInfoResponse built = new DeviceInfoResponse.Builder(SERIAL, 5)
                .setNetworkState(NetworkType.GPRS).setPrinterState(PrinterState.OUTOF_PAPER).setErrorCode(0)
                .build();
        DeviceInfoResponse response = new DeviceInfoResponse.Builder(built.getMessage()).build();
        assertEquals(5, response.getMessageNumber());
        assertEquals(NetworkType.GPRS, response.getNetworkState());
        assertEquals(PrinterState.OUTOF_PAPER, response.getPrinterState());
        assertEquals(0, response.getErrorCode());
    }

    @Test
    public void endOfDayComesBackFromItsFrames() {
        EndOfDayRequest request = new EndOfDayRequest.Builder(
                new EndOfDayRequest.Builder(SERIAL, 6).setAcquirerId(46).build().getMessage()).build();
        assertEquals(6, request.getMessageNumber());
        assertEquals(46, request.getAcquirerId());

        // From the checks below, the EndOfDayResult arguments run acquirer, merchant, terminal,
        // error code, transaction count, amount and batch number. The last argument is not
        // checked.
        EndOfDayResponse built = new EndOfDayResponse.Builder(SERIAL, 6)
                .addEODResult(new EndOfDayResult(46, "MERCH001", "TERM0001", 0, 25, 1234.56, 12, 2))
                .addEODResult(new EndOfDayResult(111, "MERCH002", "TERM0002", 5, 3, 10.5, 7, 2))
                .setErrorCode(0)
                .build();
        EndOfDayResponse response = new EndOfDayResponse.Builder(built.getMessage()).build();
        assertEquals(6, response.getMessageNumber());
        assertEquals(0, response.getErrorCode());
        assertEquals(2, response.getEodResultList().size());
        EndOfDayResult first = response.getEodResultList().get(0);
        assertEquals(46, first.getAcquirerID());
        assertEquals("MERCH001", first.getMerchantID());
        assertEquals("TERM0001", first.getTerminalID());
        assertEquals(25, first.getTotalTranCount());
        // The amount is a double, so it is compared within 1e-9.
        assertEquals(1234.56, first.getAmount(), 1e-9);
        assertEquals(12, first.getBatchNo());
        EndOfDayResult second = response.getEodResultList().get(1);
        assertEquals(5, second.getErrorCode());
        assertEquals(10.5, second.getAmount(), 1e-9);
    }

    @Test
    public void endOfDayKeepsAcquirerOneAndSkipsAnUnknownTag() {
        // Acquirer id 1 must survive the round trip like any other id.
        assertEquals(1, new EndOfDayRequest.Builder(
                new EndOfDayRequest.Builder(SERIAL, 6).setAcquirerId(1).build().getMessage()).build().getAcquirerId());

        byte[] frame = new EndOfDayResponse.Builder(SERIAL, 6).setErrorCode(7).build().getMessage();
        // A 5-byte element with a tag this parser does not know, after the 7-byte message number,
        // which follows STX, length, serial, type and the 2-byte block length.
        byte[] unknown = {(byte) 0xDF, 0x01, 0x02, 0x01, 0x11};
        // 1 STX + 2 length + 12 serial + 3 type + 2 block length + 7 message number gives 27,
        // where the unknown element is inserted.
        int at = 1 + 2 + 12 + 3 + 2 + 7;
        // The first 27 bytes are copied as they are, then the 5 new bytes, then the rest of the
        // frame shifted by 5.
        byte[] longer = new byte[frame.length + unknown.length];
        System.arraycopy(frame, 0, longer, 0, at);
        System.arraycopy(unknown, 0, longer, at, unknown.length);
        System.arraycopy(frame, at, longer, at + unknown.length, frame.length - at);
        // Byte 19 is the second byte of the block length at indexes 18 and 19. Adding 5 only there
        // does not carry into byte 18.
        longer[19] += unknown.length;
        // Error code 7 is still found after the unknown element, so the parser skips it by its
        // length byte.
        assertEquals(7, new EndOfDayResponse.Builder(longer).build().getErrorCode());
    }

    @Test
    public void maintenanceComesBackFromItsFrames() {
        // The maintenance type round-trips in both directions. The response's error code of 300
        // also returns unchanged.
        MaintenanceRequest built = new MaintenanceRequest.Builder(SERIAL, 7, 46)
                .setMaintenanceType(MaintenanceType.REMOTE_DOWNLOAD).build();
        MaintenanceRequest request = new MaintenanceRequest.Builder(built.getMessage()).build();
        assertEquals(7, request.getMessageNumber());
        assertEquals(46, request.getAcquirerId());
        assertEquals(MaintenanceType.REMOTE_DOWNLOAD, request.getMaintenanceType());

        MaintenanceResponse builtResponse = new MaintenanceResponse.Builder(SERIAL, 7, 46)
                .setMaintenanceType(MaintenanceType.REMOTE_DOWNLOAD).setErrorCode(300).build();
        MaintenanceResponse response = new MaintenanceResponse.Builder(builtResponse.getMessage()).build();
        assertEquals(46, response.getAcquirerId());
        assertEquals(MaintenanceType.REMOTE_DOWNLOAD, response.getMaintenanceType());
        assertEquals(300, response.getErrorCode());
    }

    @Test
    public void printComesBackFromItsFrames() {
        PrintRequest request = new PrintRequest.Builder(
                new PrintRequest.Builder(SERIAL, 8, 46).build().getMessage()).build();
        assertEquals(8, request.getMessageNumber());
        assertEquals(46, request.getAcquirerId());

        PrintResponse response = new PrintResponse.Builder(
                new PrintResponse.Builder(SERIAL, 8, 2).build().getMessage()).build();
        assertEquals(8, response.getMessageNumber());
        assertEquals(2, response.getErrorCode());
    }

    @Test
    public void slipCopyComesBackFromItsFrames() {
        // The arguments after the message number are slip type, batch 12, STAN 345 and acquirer
        // 46, as the checks below confirm.
        SlipCopyRequest built = new SlipCopyRequest.Builder(SERIAL, 9, SlipType.CUSTOMER, 12, 345, 46)
                .setMerchantId("MERCH001").setTerminalId("TERM0001").setTranType(1).build();
        SlipCopyRequest request = new SlipCopyRequest.Builder(built.getMessage()).build();
        assertEquals(9, request.getMessageNumber());
        assertEquals(SlipType.CUSTOMER, request.getSlipType());
        assertEquals(12, request.getBatchNo());
        assertEquals(345, request.getStanNo());
        assertEquals(46, request.getAcquirerId());
        assertEquals("MERCH001", request.getMerchantId());
        assertEquals("TERM0001", request.getTerminalId());
        assertEquals(1, request.getTranType());

        SlipCopyResponse response = new SlipCopyResponse.Builder(
                new SlipCopyResponse.Builder(SERIAL, 9, 4).build().getMessage()).build();
        assertEquals(9, response.getMessageNumber());
        assertEquals(4, response.getErrorCode());
    }

    @Test
    public void transactionQueryComesBackFromItsFrames() {
        // Batch 12, STAN 345 and acquirer 46 follow the message number, as in the slip copy
        // request.
        TranQueryRequest built = new TranQueryRequest.Builder(SERIAL, 10, 12, 345, 46)
                .setMerchantId("MERCH001").setTerminalId("TERM0001").build();
        TranQueryRequest request = new TranQueryRequest.Builder(built.getMessage()).build();
        assertEquals(10, request.getMessageNumber());
        assertEquals(12, request.getBatchNo());
        assertEquals(345, request.getStanNo());
        assertEquals(46, request.getAcquirerId());
        assertEquals("MERCH001", request.getMerchantId());
        assertEquals("TERM0001", request.getTerminalId());

        // The third argument returns as error code 301.
        TranQueryResponse response = new TranQueryResponse.Builder(
                new TranQueryResponse.Builder(SERIAL, 10, 301).build().getMessage()).build();
        assertEquals(10, response.getMessageNumber());
        assertEquals(301, response.getErrorCode());
    }
}
