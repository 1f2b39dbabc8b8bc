/*
 * Device block of the monthly report, root element okc, holding only the serial number as sicilNo.
 */
package garveren.common.lib.monthlyreport;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The device block: its serial number.
 */
@Root(name = "okc")
public class Okc {
    @Element(name = "sicilNo")
    private String serialNo;

    public Okc(){}

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
