/*
 * One info-receipt entry of the monthly report: its type string as element tur and its count as
 * adet, in the order @Order fixes.
 */
package garveren.common.lib.monthlyreport;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * Information receipts of one type (InfoReceiptType getStr()) and their count.
 */
@Order(elements = {"tur", "adet"})
public class InfoReceipt {
    @Element(name = "tur")
    private String type;

    @Element(name = "adet")
    private int count;

    public InfoReceipt(){}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
