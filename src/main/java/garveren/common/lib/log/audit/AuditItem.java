/*
 * Builds fixed-size 57-byte audit records and reads them back. Each public create overload picks
 * the level from its code's enum type, stamps the current time to the second, and seals the item
 * with an LRC computed over serialize's output. serialize writes source, level, code, detail,
 * date, cashier ID and LRC at fixed offsets. deserialize reads record number recordNr out of a
 * buffer of back-to-back records. Enum ordinals are what get stored, so reordering any enum used
 * here changes the meaning of saved records.
 */
package garveren.common.lib.log.audit;

import garveren.common.lib.log.LogH;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

public class AuditItem{

    private AuditSource source = AuditSource.None;
    private AuditLogLevel level = AuditLogLevel.None;
    private int auditCode = 0;
    private String detail = "";
    /**
     * No default; serialize and calculateLRC need it set, and create always sets it.
     */
    private Date auditDate;
    /**
     * XOR checksum of the other 56 record bytes; only create and deserialize set it.
     */
    private byte LRC = 0;
    /**
     * Default ID; serialize keeps at most its first 6 characters.
     */
    private String cashierId = "255";

    /**
     * Fixed byte widths inside the record; shorter values leave the rest of their slot as zeros.
     */
    private static final int DETAIL_LENGTH = 40;
    private static final int CASHIER_ID_LENGTH = 6;
    /**
     * 1 source + 1 level + 2 code + 40 detail + 6 date + 6 cashier + 1 LRC = 57.
     */
    private static final int RECORD_LENGTH = 57; 

    public AuditSource getSource() {
        return source;
    }

    public void setSource(AuditSource source) {
        this.source = source;
    }

    public AuditLogLevel getLevel() {
        return level;
    }

    public void setLevel(AuditLogLevel level) {
        this.level = level;
    }

    public int getAuditCode() {
        return auditCode;
    }

    public void setAuditCode(int auditCode) {
        this.auditCode = auditCode;
    }

    /**
     * Trimming also strips the zero padding of a deserialized 40-byte detail, and serialize writes
     * this trimmed form.
     */
    public String getDetail() {
        return detail.trim();
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public Date getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(Date auditDate) {
        this.auditDate = auditDate;
    }

    public byte getLRC() {
        return LRC;
    }

    private void setLRC(byte LRC) {
        this.LRC = LRC;
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    /**
     * XORs every serialized byte except the last, which is the LRC slot itself, so the old LRC
     * never affects the result; for example bytes 0x01, 0x02, 0x04 give 0x07.
     */
    public static byte calculateLRC(AuditItem item){
        short lrc = 0;
        byte[] recordBytes = AuditItem.serialize(item);
        for(int i = 0; i < recordBytes.length - 1; i++)
            lrc ^= (0xff & recordBytes[i]);
        return (byte) lrc;
    }
    
    /**
     * Shared by the public overloads; code is the ordinal of the caller's code constant.
     */
    private static AuditItem create(AuditLogLevel level, int code, AuditSource source, String detail, String cashierId){

        AuditItem auditItem = new AuditItem();
        auditItem.setSource(source);
        auditItem.setLevel(level);
        auditItem.setAuditCode(code);
        // Counts characters, while serialize separately limits UTF-8 bytes to 40; a null detail
        // throws NullPointerException here.
        if(detail.length() > DETAIL_LENGTH){
            throw new IllegalArgumentException("Detail cannot be larger than " + DETAIL_LENGTH + " characters");
        }
        auditItem.setDetail(detail);
        // The record keeps only whole seconds, so zeroing milliseconds lets a deserialized date
        // equal this one.
        Calendar date = Calendar.getInstance();
        date.set(Calendar.MILLISECOND, 0); // milisaniyeyi sifir

        auditItem.setAuditDate(date.getTime());
        auditItem.setCashierId(cashierId);
        // Must come last, because the LRC is computed from serialize's bytes of all the fields set
        // above.
        auditItem.setLRC(calculateLRC(auditItem));
        return auditItem;
    }
    
    /**
     * The level is fixed by the code's enum type and the code is its ordinal, so
     * AuditCodeWarn.UserPasswordIsWrong gives level Warning, code 1; ordinals repeat across
     * levels, and the level byte tells them apart.
     */
    public static AuditItem create(AuditCodeUrgent code, AuditSource source, String detail, String cashierId){
        return create(AuditLogLevel.Urgent, code.ordinal(), source, detail, cashierId);
    }

    public static AuditItem create(AuditCodeHigh code, AuditSource source, String detail, String cashierId){
        return create(AuditLogLevel.High, code.ordinal(), source, detail, cashierId);
    }

    public static AuditItem create(AuditCodeWarn code, AuditSource source, String detail, String cashierId){
        return create(AuditLogLevel.Warning, code.ordinal(), source, detail, cashierId);
    }

    public static AuditItem create(AuditCodeInfo code, AuditSource source, String detail, String cashierId){
        return create(AuditLogLevel.Info, code.ordinal(), source, detail, cashierId);
    }


    /**
     * Returns a new array, so unused detail and cashier bytes stay zero.
     */
    public static byte[] serialize(AuditItem auditItem){
        byte[] logRecord = new byte[RECORD_LENGTH];
        int index = 0;
        logRecord[index++] = (byte)auditItem.getSource().ordinal();
        logRecord[index++] = (byte)auditItem.getLevel().ordinal();

        // Two big-endian bytes holding codes 0..65535; code 300 is written as 1 and 44.
        logRecord[index++] = (byte)(auditItem.getAuditCode() / 256);
        logRecord[index++] = (byte)(auditItem.getAuditCode() % 256);


        // Keeps only the first 40 UTF-8 bytes, yet index advances the full 40 so later fields keep
        // fixed offsets.
        byte[] detailInBytes = auditItem.getDetail().getBytes(StandardCharsets.UTF_8);
        int length = Math.min(detailInBytes.length, DETAIL_LENGTH);
        System.arraycopy(detailInBytes,0,logRecord,index,length);
        index += DETAIL_LENGTH;


        Calendar calendar = Calendar.getInstance();
        calendar.setTime( auditItem.getAuditDate());

        // The year is stored as two digits (2024 becomes 24) and the month as Calendar's 0-based
        // value; deserialize undoes both with its century argument and the same MONTH field.
        logRecord[index++] = (byte)(calendar.get(Calendar.YEAR)%100);
        logRecord[index++] = (byte)(calendar.get(Calendar.MONTH));
        logRecord[index++] = (byte)(calendar.get(Calendar.DAY_OF_MONTH));
        logRecord[index++] = (byte)(calendar.get(Calendar.HOUR_OF_DAY));
        logRecord[index++] = (byte)(calendar.get(Calendar.MINUTE));
        logRecord[index++] = (byte)(calendar.get(Calendar.SECOND));


        // Copies as many UTF-8 bytes as the ID has characters, capped at 6; the default "255"
        // fills 3 bytes and leaves 3 zeros.
        int cashierIdLength = auditItem.getCashierId().length();
        cashierIdLength = Math.min(cashierIdLength, CASHIER_ID_LENGTH);
        byte[] cashierBytes = auditItem.getCashierId().getBytes(StandardCharsets.UTF_8);
        System.arraycopy(cashierBytes, 0,logRecord, index, cashierIdLength);
        index += CASHIER_ID_LENGTH;

        logRecord[index++] = auditItem.getLRC();

        return logRecord;
    }

    /**
     * Reads the recordNr-th 57-byte record, so recordNr 2 starts at offset 114 and needs at least
     * 171 bytes; century supplies the two dropped year digits.
     */
    public static AuditItem deserialize(byte[] auditBytes, int century, int recordNr) throws AuditFormatException {
        AuditItem auditItem = new AuditItem();
        try {
            int index = recordNr * RECORD_LENGTH;
            // A record that does not fit completely yields null rather than an exception.
            if(index + RECORD_LENGTH > auditBytes.length) {
                return null;
            }

            // A byte outside the enum's ordinal range throws, and the catch turns that into
            // AuditFormatException.
            auditItem.setSource(AuditSource.values()[auditBytes[index++]]);
            auditItem.setLevel(AuditLogLevel.values()[auditBytes[index++]]);

            // Masking reads both bytes as unsigned, so bytes 1 and 44 give 300.
            int high = (auditBytes[index] & 0xFF)* 256;
            int low = (auditBytes[index+1] & 0xFF);
            int code = high + low;

            auditItem.setAuditCode( code );
            index += 2;

            byte[] detailBytes=new byte[DETAIL_LENGTH];
            System.arraycopy(auditBytes, index, detailBytes, 0, DETAIL_LENGTH);
            index+=DETAIL_LENGTH;
            auditItem.setDetail(new String(detailBytes , StandardCharsets.UTF_8));

            // Starts from the current time and overwrites each stored field; year byte 24 with
            // century 20 gives 2024.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, auditBytes[index++] + (century * 100));
            calendar.set(Calendar.MONTH, auditBytes[index++]);
            calendar.set(Calendar.DAY_OF_MONTH, auditBytes[index++]);
            calendar.set(Calendar.HOUR_OF_DAY, auditBytes[index++]);
            calendar.set(Calendar.MINUTE, auditBytes[index++]);
            calendar.set(Calendar.SECOND, auditBytes[index++]);
            calendar.set(Calendar.MILLISECOND, 0);
            auditItem.setAuditDate(calendar.getTime());

            byte[] cashierIdBytes = new byte[CASHIER_ID_LENGTH];
            for(int i = 0; i < cashierIdBytes.length; i++){
                cashierIdBytes[i] = auditBytes[index++];
            }
            auditItem.setCashierId( new String(cashierIdBytes , StandardCharsets.UTF_8) );
            // The stored LRC is taken as read, not checked; calculateLRC on the result recomputes
            // it for comparison.
            auditItem.setLRC(auditBytes[index++]);

        }catch (Exception ex){
            // Any failure, such as a null buffer or a bad ordinal, is logged and rethrown with its
            // cause.
            LogH.error(ex);
            throw new AuditFormatException("Cannot deserialize audit from bytes", ex);
        }
        return auditItem;
    }
}
