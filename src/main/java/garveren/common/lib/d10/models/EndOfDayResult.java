/*
 * Read-only holder of an acquirer ID, merchant and terminal IDs, an error code, a transaction
 * count, an amount, a batch number and a decimal-point value, all set once in the constructor.
 */
package garveren.common.lib.d10.models;

public class EndOfDayResult {

    private int acquirerID;
    private String merchantID;
    private String terminalID;
    private int errorCode;
    private int totalTranCount;
    private double amount;
    private int batchNo;
    /**
     * Stored beside amount exactly as given; nothing here applies it to amount, so callers decide
     * how the two relate.
     */
    private int decimalPoint;

    public EndOfDayResult(int acquirerID, String merchantID, String terminalID, int errorCode, int totalTranCount, double amount, int batchNo, int decimalPoint) {
        this.acquirerID = acquirerID;
        this.merchantID = merchantID;
        this.terminalID = terminalID;
        this.errorCode = errorCode;
        this.totalTranCount = totalTranCount;
        this.amount = amount;
        this.batchNo = batchNo;
        this.decimalPoint = decimalPoint;
    }

    public int getAcquirerID() {
        return acquirerID;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getTotalTranCount() {
        return totalTranCount;
    }

    public double getAmount() {
        return amount;
    }

    public int getBatchNo() {
        return batchNo;
    }

    public int getDecimalPoint() {
        return decimalPoint;
    }
}
