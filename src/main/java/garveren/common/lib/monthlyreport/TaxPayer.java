/*
 * Maps the taxpayer block, mukellef, with the vknTckn value followed by the title, which is
 * written as unvan.
 */
package garveren.common.lib.monthlyreport;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "mukellef")
@Order(elements = {"vknTckn", "unvan"})
public class TaxPayer {
    @Element(name = "vknTckn")
    private String vknTckn;

    @Element(name = "unvan")
    private String title;

    // No-argument constructor that lets Simple instantiate the class when reading XML.
    public TaxPayer(){}

    public String getVknTckn() {
        return vknTckn;
    }

    public void setVknTckn(String vknTckn) {
        this.vknTckn = vknTckn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
