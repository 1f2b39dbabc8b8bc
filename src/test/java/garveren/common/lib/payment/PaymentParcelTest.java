/*
 * Checks that the payment Parcelable types come back unchanged after being written to a Parcel and
 * rebuilt through their CREATOR, comparing each field with the value that was set. PaymentInfo is
 * built from an Intent's extras Bundle rather than through setters, so its check also covers
 * reading keyed extras. Every case runs through the shared roundTrip helper, and the Robolectric
 * runner supplies working Parcel and Intent classes on the JVM.
 */
package garveren.common.lib.payment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import garveren.common.lib.IntentConsts;
import garveren.common.lib.helper.BaseTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentParcelTest {

    @Test
    public void paymentDataTravelsThroughParcelsAndIntentExtras() {
        // Set through setters, then copied. Each field gets a distinct value, so two fields read
        // back in swapped order would fail an assertion.
        PaymentData paymentData = new PaymentData();
        paymentData.setAcquierId(12);
        paymentData.setAmountToPay(99.9);
        paymentData.setInstallment(3);
        paymentData.setPointsToUse(4.5);
        paymentData.setSalesID("S-1");
        PaymentData paymentCopy = roundTrip(paymentData, PaymentData.CREATOR);
        assertEquals(12, paymentCopy.getAcquierId());
        // A delta of 0 passes only if the double comes back exactly, with no rounding on the way
        // through the parcel.
        assertEquals(99.9, paymentCopy.getAmountToPay(), 0);
        assertEquals(3, paymentCopy.getInstallment());
        assertEquals(4.5, paymentCopy.getPointsToUse(), 0);
        assertEquals("S-1", paymentCopy.getSalesID());

        // Extras are put under the IntentConsts keys, the keys PaymentInfo's Bundle constructor
        // reads. The RRN is a String extra, while the other numbers are int or double.
        Intent result = new Intent()
                .putExtra(IntentConsts.EXTRA_ACQUIRER_ID, 12)
                .putExtra(IntentConsts.EXTRA_ISSUER_ID, 111)
                .putExtra(IntentConsts.EXTRA_AMOUNT_PAID, 99.9)
                .putExtra(IntentConsts.EXTRA_INSTALLMENT, 3)
                .putExtra(IntentConsts.EXTRA_POINTS_USED, 4.5)
                .putExtra(IntentConsts.EXTRA_BATCH_NO, 7)
                .putExtra(IntentConsts.EXTRA_STAN_NO, 42)
                .putExtra(IntentConsts.EXTRA_RRN, "123456789012")
                .putExtra(IntentConsts.EXTRA_SLIP_NAME, "slip-42");
        // Two steps are checked together: the Bundle constructor reads the extras, then the parcel
        // write and read must keep the same field order.
        PaymentInfo info = roundTrip(new PaymentInfo(result.getExtras()), PaymentInfo.CREATOR);
        assertEquals(12, info.getAcquirerId());
        assertEquals(111, info.getIssuerId());
        assertEquals(99.9, info.getAmountPaid(), 0);
        assertEquals(3, info.getInstallment());
        assertEquals(4.5, info.getPointsUsed(), 0);
        assertEquals(7, info.getBatchNo());
        assertEquals(42, info.getStanNo());
        assertEquals("123456789012", info.getRrn());
        assertEquals("slip-42", info.getSlipName());

        RefundData refundData = new RefundData();
        // The enum must come back as the same constant, not only as an equal name.
        refundData.setType(RefundType.UNCONTROLLED);
        refundData.setBankRefNo("REF1");
        refundData.setAmountToRefund(10.5);
        RefundData refundCopy = roundTrip(refundData, RefundData.CREATOR);
        assertEquals(RefundType.UNCONTROLLED, refundCopy.getType());
        assertEquals("REF1", refundCopy.getBankRefNo());
        assertEquals(10.5, refundCopy.getAmountToRefund(), 0);

        VoidData voidData = new VoidData();
        voidData.setAcquirerId(12);
        voidData.setBatchNo(7);
        voidData.setStanNo(42);
        voidData.setTransactionNo(5);
        voidData.setVoidAmount(20.25);
        VoidData voidCopy = roundTrip(voidData, VoidData.CREATOR);
        assertEquals(12, voidCopy.getAcquirerId());
        assertEquals(7, voidCopy.getBatchNo());
        assertEquals(42, voidCopy.getStanNo());
        assertEquals(5, voidCopy.getTransactionNo());
        assertEquals(20.25, voidCopy.getVoidAmount(), 0);

        BaseTarget target = roundTrip(new BaseTarget("garveren.droid.sale", "Sale"), BaseTarget.CREATOR);
        assertEquals("garveren.droid.sale", target.getApplicationId());
        assertEquals("Sale", target.getName());
    }

    /**
     * Rewinding to position 0 after writing is required, because otherwise createFromParcel would
     * start reading at the end of the written data.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }
}
