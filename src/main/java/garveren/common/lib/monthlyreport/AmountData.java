package garveren.common.lib.monthlyreport;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;

/**
 * One amount of the report: the name of its type (DocumentAmountType or PaymentTypeAmountType
 * getStr()) and the amount.
 */
@Order(elements = {"tur", "tutar"})
public class AmountData {
    // Simple XML writes tur before tutar, as @Order on the class fixes, whatever the field order.
    @Element(name = "tur")
    private String type;

    @Element(name = "tutar")
    private double amount;

    // Needed so Simple XML can create the object when reading.
    public AmountData(){}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
