/*
 * Spreads a subtotal discount or fee over sale amounts grouped by VAT rate, and scales a single
 * amount by such an adjustment. calculateVats first has checkAdjOverFlow rewrite the caller's list
 * in place so its amounts sum to the subtotal less the discount or plus the fee. It then returns a
 * new list that pairs each rate and adjusted amount with the VAT that calculateVat derives.
 * getNewAmountAfterAdjustment works on its own, on serialized double values, giving one amount its
 * proportional share of the adjustment.
 */
package garveren.common.lib.utils;

import garveren.common.lib.edocument.models.VatGroupSale;
import garveren.common.lib.number.Fractional;

import java.util.ArrayList;
import java.util.Collections;

public class FiscalUtils {

    public static ArrayList<VatGroupSale> calculateVats(
            ArrayList<VatGroupSale> saleList,
            Fractional discountFeeAmount,
            Fractional subTotal,
            boolean isDiscount) {
        ArrayList<VatGroupSale> vatGroupSales = new ArrayList<VatGroupSale>();

        // Only a positive adjustment triggers rebalancing; otherwise amounts pass through as
        // given. Rebalancing sorts the caller's list and overwrites its amounts, so the caller
        // sees both changes.
        if (discountFeeAmount.isPositive())
            checkAdjOverFlow(saleList, discountFeeAmount, subTotal, isDiscount);

        for (int i = 0; i < saleList.size(); i++) {
            Fractional amount = saleList.get(i).getSaleAmount();
            Fractional vatAmount = amount.calculateVat(saleList.get(i).getVatRate());
            // The VAT is computed from the amount after any rebalancing, and the result list
            // follows the list's order at this point.
            vatGroupSales.add(new VatGroupSale(
                    saleList.get(i).getVatRate(),
                    saleList.get(i).getSaleAmount(),
                    vatAmount
            ));
        }
        return vatGroupSales;
    }

    /**
     * Makes the amounts sum to the target. A shortfall goes onto the highest-rate entry. An excess
     * comes off the lowest-rate entry, spilling into the smallest remaining positive amounts when
     * that entry cannot cover it. An empty list throws IndexOutOfBoundsException at get.
     */
    private static void checkAdjOverFlow(
            ArrayList<VatGroupSale> vatGroupSaleSaleList,
            Fractional discountFeeAmount,
            Fractional subTotal,
            boolean isDiscount) {

        Fractional totalAmount = new Fractional();
        Fractional lastAmount = new Fractional();
        Fractional adjSub = new Fractional();
        boolean isDiffAdd = false;

        // Ascending by rate, so index 0 holds the lowest rate and the last index the highest; the
        // add branch and the single-subtract branch rely on this order.
        Collections.sort(vatGroupSaleSaleList, (t1, t2) -> Double.compare(t1.getVatRate(), t2.getVatRate()));

        for (VatGroupSale vatGroupSale : vatGroupSaleSaleList)
            totalAmount = totalAmount.add(vatGroupSale.getSaleAmount());

        // Target total: with subTotal 1000 and an adjustment of 100, this is 900 for a discount
        // and 1100 for a fee.
        if (isDiscount)
            lastAmount = subTotal.subtract(discountFeeAmount);
        else
            lastAmount = subTotal.add(discountFeeAmount);

        // The true branch treats the total as too high and records the excess to remove; the other
        // branch records the gap to add.
        if (totalAmount.compare(lastAmount)) {
            adjSub = totalAmount.subtract(lastAmount);
            isDiffAdd = false;
        } else {
            adjSub = lastAmount.subtract(totalAmount);
            isDiffAdd = true;
        }

        if (isDiffAdd)
            vatGroupSaleSaleList.get(vatGroupSaleSaleList.size() - 1).setSaleAmount(vatGroupSaleSaleList.get(vatGroupSaleSaleList.size() - 1).getSaleAmount().add(adjSub));
        else if (!adjSub.compare(vatGroupSaleSaleList.get(0).getSaleAmount()))
            vatGroupSaleSaleList.get(0).setSaleAmount(vatGroupSaleSaleList.get(0).getSaleAmount().subtract(adjSub));
        else {
            // With a first amount of 30 and an excess of 60, the first entry drops to 0 and 30
            // remains to be taken from the others.
            Fractional diffAdj = vatGroupSaleSaleList.get(0).getSaleAmount().cloneThis();
            vatGroupSaleSaleList.get(0).setSaleAmount(new Fractional());
            adjSub = adjSub.subtract(diffAdj);
            // Re-sorting by serialized amount puts the emptied entry and the smallest amounts
            // first, so the remainder comes off the smallest positive amounts upward; the rate
            // order is lost from here on.
            Collections.sort(vatGroupSaleSaleList, (t1, t2) -> Double.compare(t1.getSaleAmount().serialize(), t2.getSaleAmount().serialize()));

            for (VatGroupSale vatGroupSale : vatGroupSaleSaleList) {
                if (!vatGroupSale.getSaleAmount().isPositive())
                    continue;

                // Takes the whole remainder, or only the entry's amount when compare holds, and
                // carries what was not taken on to the next entry.
                diffAdj = adjSub;
                if (adjSub.compare(vatGroupSale.getSaleAmount()))
                    diffAdj = vatGroupSale.getSaleAmount();

                vatGroupSale.setSaleAmount(vatGroupSale.getSaleAmount().subtract(diffAdj));
                adjSub = adjSub.subtract(diffAdj);
            }
        }
    }

    /**
     * Share is amount × adjustment ÷ subtotal. For example, 1234 with a discount of 100 on 1000
     * gives 123.4; the overflow of 3.4 rounds the share down to 120, giving 1114. An overflow of
     * exactly 5 rounds up. A non-positive adjustment leaves the amount as it is, apart from the
     * int cast.
     */
    public static Fractional getNewAmountAfterAdjustment(Fractional subTotalAdj, Fractional subTotalAmount, boolean adjIsDscnt, Fractional saleAmount) {
        double amnt = saleAmount.serialize();
        double adjAmnt = subTotalAdj.serialize();
        double adjSbttl = subTotalAmount.serialize();

        if (adjAmnt > 0) {
            // Proportional share of the adjustment, rounded to the nearest multiple of 10
            if (adjIsDscnt) {
                double discount = (amnt * adjAmnt) / adjSbttl;
                double overflow = discount % 10;

                if (overflow >= 5)
                    discount = discount + (10 - overflow);
                else
                    discount = discount - overflow;

                amnt = amnt - discount;
            } else {
                // With a fee share of 126, the overflow of 6 rounds it up to 130, which is then
                // added.
                double fee = (amnt * adjAmnt) / adjSbttl;
                double overflow = fee % 10;

                if (overflow >= 5)
                    fee = fee + (10 - overflow);
                else
                    fee = fee - overflow;

                amnt = amnt + fee;
            }
        }
        // The int cast truncates any fraction toward zero. A zero subTotalAmount makes the share
        // infinite or NaN, so the amount becomes NaN and the cast yields 0.
        return Fractional.deserialize((int) amnt);
    }
}
