/*
 * Holds one sale or document in progress: a cart of sale items, the payments taken, one optional
 * document-level adjustment and the VAT breakdown built from them. Items and payments enter
 * through addSale and addPayment, and the totals methods walk the cart each time they are called.
 * setAdjustment and calculateTaxTotal rebuild vatDistribution and totalTaxAmount, which
 * getSaleTotal and build then read, so those fields follow the last recalculation rather than the
 * live cart. build copies the totals into the DocumentDetail and a MonetaryTotalInfo, and toQRCode
 * serialises that state to JSON. The whole object travels between Android components as a
 * Parcelable.
 */
package garveren.common.lib.edocument.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import garveren.common.lib.edocument.PaymentType;
import garveren.common.lib.edocument.QRCodable;
import garveren.common.lib.log.LogH;
import garveren.common.lib.number.Fractional;
import garveren.common.lib.utils.FiscalUtils;
import garveren.common.lib.utils.QrContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesDocument implements Parcelable, QRCodable{
	private List<SaleItem> shoppingCart; // keeps sale states
	private List<PaymentItem> payments; // keeps payment states

	/**
	 * Stays null until setDocumentDetail; while null the document counts as a plain sale,
	 * getDocCategory reports NONE, and build does nothing.
	 */
	private DocumentDetail documentDetail = null;
	/**
	 * A single document-level adjustment: setAdjustment replaces it and correctAdjustment clears
	 * it. Whether it is non-null decides how getSaleTotal and getRemainingTotal compute their
	 * totals.
	 */
	private AdjustmentItem adjustments; //total adjustments for display purpose
	/**
	 * addSale sets this to true, and removeSale and voidSaleItem set it to false, so only the most
	 * recently added item can be removed.
	 */
	private boolean isLastItemRemovable = false;
	private boolean isVoided = false;
	// hold the feedback saleid for sharing same ID over multiple printouts
	private String salesID = null;
	/**
	 * Rebuilt by calculateTaxTotal with one entry per VAT rate; getSaleTotal sums it whenever an
	 * adjustment is present.
	 */
	private ArrayList<VatTotalInfo> vatDistribution;
	private MonetaryTotalInfo taxTotal;
	/**
	 * VAT summed over the whole document by the last calculateTaxTotal run; build subtracts it
	 * from the sale total to get the tax-exclusive amount.
	 */
	private Fractional totalTaxAmount = new Fractional();
	private boolean isDispatch = false;
	private String monetaryUnit = "TRY";

	/**
	 * Starts with empty lists and an empty MonetaryTotalInfo, so the totals methods can iterate
	 * without null checks on a fresh document.
	 */
	public SalesDocument(){
		shoppingCart = new ArrayList<>();
		payments = new ArrayList<>();
		vatDistribution = new ArrayList<>();
		taxTotal = new MonetaryTotalInfo();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field in one method without the other corrupts every later field.
	 */
	protected SalesDocument(Parcel in) {
		shoppingCart = in.createTypedArrayList(SaleItem.CREATOR);
		payments = in.createTypedArrayList(PaymentItem.CREATOR);
		adjustments = in.readParcelable(AdjustmentItem.class.getClassLoader());
		documentDetail = in.readParcelable(DocumentDetail.class.getClassLoader());
		isLastItemRemovable = in.readInt() == 1;
		isVoided = in.readInt() == 1;
		salesID = in.readString();
		vatDistribution = in.createTypedArrayList(VatTotalInfo.CREATOR);
		taxTotal = in.readParcelable(MonetaryTotalInfo.class.getClassLoader());
		totalTaxAmount = Fractional.deserialize(in.readLong());
		isDispatch = in.readInt() == 1;
		monetaryUnit = in.readString();
	}

	/**
	 * Booleans are written as 1/0 ints and the Fractional is packed into a single long, matching
	 * the reads in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(shoppingCart);
		dest.writeTypedList(payments);
		dest.writeParcelable(adjustments, flags);
		dest.writeParcelable(documentDetail, flags);
		dest.writeInt(isLastItemRemovable ? 1 : 0);
		dest.writeInt(isVoided ? 1 : 0);
		dest.writeString(salesID);
		dest.writeTypedList(vatDistribution);
		dest.writeParcelable(taxTotal, flags);
		dest.writeLong(totalTaxAmount.serialize());
		dest.writeInt(isDispatch ? 1 : 0);
		dest.writeString(monetaryUnit);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SalesDocument> CREATOR = new Creator<SalesDocument>() {
		@Override
		public SalesDocument createFromParcel(Parcel in) {
			return new SalesDocument(in);
		}

		@Override
		public SalesDocument[] newArray(int size) {
			return new SalesDocument[size];
		}
	};

	/**
	 * Gives a read-only view, so callers must add, remove or void items through this class; the
	 * view still reflects later changes to the cart.
	 */
	public List<SaleItem> getShoppingCart() {
		return Collections.unmodifiableList(shoppingCart);
	}

	/**
	 * Stores the given list itself with no copy, so later addSale and removeSale calls change the
	 * caller's list too.
	 */
	public void setShoppingCart(List<SaleItem> shoppingCart){this.shoppingCart = shoppingCart;}

	/**
	 * Hands out the live list, so changes made by the caller affect getPayTotal and the other
	 * payment methods directly.
	 */
	public List<PaymentItem> getPayments() {
		return payments;
	}

	public void setPayments(List<PaymentItem> payments) {
		this.payments = payments;
	}

	public void setDocumentDetail(DocumentDetail documentDetail) {
		this.documentDetail = documentDetail;
	}

	/**
	 * Needs a non-empty cart: with no items the index becomes -1, which passes getSale's
	 * upper-bound check and reaches List.get.
	 */
	public SaleItem getLastSale(){
		return getSale(getItemCount()-1);
	}

	public boolean isLastItemRemovable() {
		return isLastItemRemovable;
	}

	public void setLastItemRemovable(boolean lastItemRemovable) {
		isLastItemRemovable = lastItemRemovable;
	}

	public boolean isVoided() {
		return isVoided;
	}

	public void setVoided(boolean voided) {
		isVoided = voided;
	}

	public String getSalesID() {
		return salesID;
	}

	public void setSalesID(String salesID) {
		this.salesID = salesID;
	}

	public ArrayList<VatTotalInfo> getVatDistribution() {
		return vatDistribution;
	}

	public void setVatDistribution(ArrayList<VatTotalInfo> vatDistribution) {
		this.vatDistribution = vatDistribution;
	}

	public MonetaryTotalInfo getTaxTotal() {
		return taxTotal;
	}

	public void setTaxTotal(MonetaryTotalInfo taxTotal) {
		this.taxTotal = taxTotal;
	}

	public Fractional getTotalTaxAmount() {
		return totalTaxAmount;
	}

	public void setTotalTaxAmount(Fractional totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public boolean isDispatch() {
		return isDispatch;
	}

	public void setDispatch(boolean dispatch) {
		isDispatch = dispatch;
	}

	public String getMonetaryUnit() {
		return monetaryUnit;
	}

	public void setMonetaryUnit(String monetaryUnit) {
		this.monetaryUnit = monetaryUnit;
	}

	public void addSale(SaleItem item){
		shoppingCart.add(item);
		setLastItemRemovable(true);
	}

	/**
	 * Only the upper bound is checked: an index at or past the end gives null, and a negative
	 * index is passed on to List.get.
	 */
	public SaleItem getSale(int index){
		if (index<shoppingCart.size())
			return shoppingCart.get(index);
		return null;
	}

	public int getItemCount(){
		return shoppingCart.size();
	}

	/**
	 * Removes the first element equal to item. Removal is always followed by clearing the
	 * removable flag, so a second removal requires a new addSale first.
	 */
	public void removeSale(SaleItem item){
		shoppingCart.remove(item);
		setLastItemRemovable(false);
	}

	public void addPayment(PaymentItem paymentItem){
		payments.add(paymentItem);
	}

	/**
	 * Returns null for an index at or past the end of the payment list.
	 */
	public PaymentItem getPayment(int index){
		PaymentItem paymentItem = null;
		if (index < payments.size())
			paymentItem = payments.get(index);
		return paymentItem;
	}

	/**
	 * Only the flag and the payments change: the cart keeps its items, and the flag later makes
	 * build set the document number on invoices.
	 */
	public void voidDocument() {
		isVoided = true;
		clearPayments();
	}

	/**
	 * Both branches test the requested amount against the current document total, and that total
	 * already includes any adjustment that is in place now. On success the VAT distribution is
	 * rebuilt at once, because getSaleTotal reads it whenever an adjustment exists.
	 */
	public boolean setAdjustment(AdjustmentItem adjItem) {
		boolean isSuccess = true;
		if (adjItem.isSurcharge()) {
			if (adjItem.getAmount().compare(getDocTotalBeforePaymentState())) {
				isSuccess = false;
			}
		} else {
			Fractional netAmount = getDocTotalBeforePaymentState();
			if (adjItem.getAmount().compare(netAmount)) {
				isSuccess = false;
			}
		}
		 //check if adjustment is applicible else return false
		 if (isSuccess) {
			 adjustments = adjItem;
			 calculateTaxTotal();
		 }
		return isSuccess;
	}

	public AdjustmentItem getAdjustments() {
		return adjustments;
	}

	/**
	 * Clears only the document-level field; vatDistribution, totalTaxAmount and any non-item
	 * entries spread onto the items stay as they are until calculateTaxTotal or correctSubtotal
	 * runs.
	 */
	public void correctAdjustment() {
		adjustments = null;
	}


	//Clear all payments
	private void clearPayments(){
		payments.clear();
	}

	/**
	 * Needs documentDetail to be set. BILL gives the amount plus the commission, ADVANCE and
	 * CHARGE_ACCOUNT give the amount alone, and any other category gives a new Fractional.
	 */
	private Fractional getAmountForInfoDocs() {
		Fractional amount = new Fractional();
		DocInfo docInfo = documentDetail.getDocInformation();
		if (documentDetail.getCategory() == DocCategory.BILL) {
			amount = docInfo.getAmount().add(docInfo.getCommission());
		} else if (documentDetail.getCategory() == DocCategory.ADVANCE ||
			   documentDetail.getCategory() == DocCategory.CHARGE_ACCOUNT) {
			amount = docInfo.getAmount();
		}
		return amount;
	}

	//Get the sum of sale sums.
	public Fractional getSaleTotal(){
		// INFO documents take their total from the document information. Without an adjustment the
		// result is the after-adjustment amounts of non-voided items. With one it is the sale
		// amounts from vatDistribution, which are computed first if that list is empty.
		Fractional totalSale = new Fractional();
		VatTotalInfo vatTotalInfo;
		//voidable item are not considered
		if (documentDetail != null && documentDetail.getType() == DocType.INFO) {
			totalSale = getAmountForInfoDocs();
		} else {
			if (adjustments == null) {
				for (int i = 0; i < shoppingCart.size(); i++) {
					if (!shoppingCart.get(i).isVoided()) {
						totalSale = totalSale.add(shoppingCart.get(i).getAfterAdjAmount());
					}
				}
			} else {
				//Get total sale from vats if adjustment present
				if (vatDistribution == null || vatDistribution.size() == 0) {
					calculateTaxTotal();
				}
				for (int i = 0; i < vatDistribution.size(); i++) {
					vatTotalInfo = vatDistribution.get(i);
					totalSale = totalSale.add(vatTotalInfo.getSaleAmount());
				}
			}
		}
		return totalSale;
	}

	//Get total payment before applying any adjustment
	public Fractional getDocTotalBeforePaymentState() {
		// Adds each non-voided item's sale amount and its uncorrected item-level adjustments, then
		// applies the document adjustment. For example, an item of 50 with an item discount of 5
		// and a document surcharge of 2 gives 50 - 5 + 2 = 47.
		Fractional totalSale = new Fractional();
		SaleItem currentItem;
		//voidable item are not considered
		if (documentDetail != null && documentDetail.getType() == DocType.INFO) {
			totalSale = getAmountForInfoDocs();
		}
		else {
			for (int i = 0; i < shoppingCart.size(); i++) {
				if (!shoppingCart.get(i).isVoided()) {
					currentItem = shoppingCart.get(i);
					totalSale = totalSale.add(currentItem.getSaleAmount());
					if (currentItem.getAdjustments() != null) {
						for (AdjustmentItem adjustmentItem : currentItem.getAdjustments()) {
							// Only item-level entries count here, so shares that
							// applySubtotalAdjFeeItemsAmount spread onto the items are not added a
							// second time next to the document adjustment.
							if (adjustmentItem.isItemAdjustment() && !adjustmentItem.isCorrected()) {
								if (adjustmentItem.isSurcharge()) {
									totalSale = totalSale.add(adjustmentItem.getAmount());
								} else {
									totalSale = totalSale.subtract(adjustmentItem.getAmount());
								}
							}
						}
					}
				}
			}
			//Consider total adjustments
			if (adjustments != null) {
				if (adjustments.isSurcharge()) {
					totalSale = totalSale.add(adjustments.getAmount());
				} else {
					totalSale = totalSale.subtract(adjustments.getAmount());
				}
			}
		}

		return totalSale;
	}

	//Get the sum of payment amounts
	public Fractional getPayTotal(){
		Fractional payTotal = new Fractional();
		for (int i=0;i<payments.size();i++) {
			payTotal = payTotal.add(payments.get(i).getAmount());
		}
		return payTotal;
	}

	//Return the amount to be paid on the doc
	public Fractional getRemainingTotal(){
		// The basis changes with the adjustment state, matching getSaleTotal once an adjustment
		// has been distributed into the VAT groups.
		Fractional saleTotal = null;
		//Get total sale amount according to payment state - before or after apply adj
		if (adjustments != null) {
			saleTotal = getSaleTotal();
		} else {
			saleTotal = getDocTotalBeforePaymentState();
		}

		Fractional payTotal = getPayTotal();

		Fractional remainingTotal = new Fractional();

		// The result stays a new Fractional unless compare reports the sale total against the paid
		// total, so overpayment never shows as a negative remainder.
		if (saleTotal.compare(payTotal)) {
			remainingTotal = saleTotal.subtract(payTotal);
		}

		return remainingTotal;
	}

	//Returns the change amount to be delivered to the customer
	public Fractional getCustomerChange(){
		// Always measured against getSaleTotal, and it stays a new Fractional unless compare
		// reports the paid total against the sale total.
		Fractional saleTotal = getSaleTotal();
		Fractional payTotal = getPayTotal();

		Fractional customerChange = new Fractional();

		if (payTotal.compare(saleTotal)) {
			customerChange = payTotal.subtract(saleTotal);
		}

		return customerChange;
	}

	//Check if contains any EFT payments other than cash
	public boolean hasEFTPayment() {
		// Only PaymentType.EFT_POS counts, and the loop stops at the first match.
		boolean hasEFTPayment = false;
		for (PaymentItem paymentItem:payments){
			if (paymentItem.getPayType() == PaymentType.EFT_POS ){
				hasEFTPayment = true;
				break;
			}
		}
		return hasEFTPayment;
	}

	//check if the document is cancellable (to be used for void). A document with eft payment or without a sales ID is not cancellable
	public boolean isCancellable(){
		// Both checks always run; either an EFT payment or a missing or empty salesID makes the
		// result false.
		boolean isCancellable = true;
		if (hasEFTPayment())
			isCancellable = false;

		if (salesID == null || salesID.isEmpty()){
			isCancellable = false;
		}

		return isCancellable;
	}

	//----Return the sale item corresponds to the position index on the Document. Calculate this by the position of the valid items on the list ------------

	public SaleItem voidSaleItem(int posSale){
		// posSale counts only non-voided items. For the cart [A, B (voided), C], posSale 1 skips B
		// and voids C. An out-of-range position returns null, yet it still clears the removable
		// flag.
		SaleItem saleItem = null;
		int saleIndex = 0;
		for (int i=0;i<shoppingCart.size();i++){
			if (!shoppingCart.get(i).isVoided()){
				//make sure the index on the list is valid, based on the valid sales
				if (saleIndex == posSale){
					shoppingCart.get(i).setVoided(true);
					saleItem = shoppingCart.get(i);
					break;
				}
				saleIndex++;
			}
		}
		setLastItemRemovable(false); //make sure there is no more item deletable
		return saleItem;
	}

	/**
	 * Reads getSaleTotal and totalTaxAmount, so calculateTaxTotal must run before it for the
	 * monetary totals to reflect the current cart.
	 */
	public void build() {
		if (documentDetail != null) {
			// Invoice types are forced into the SALE category whatever category was set before.
			if (documentDetail.getType() == DocType.BASIC_INVOICE ||
					documentDetail.getType() == DocType.COMMERCIAL_INVOICE ) {
				documentDetail.setCategory(DocCategory.SALE);
				DocInfo docInfo = documentDetail.getDocInformation();
				if (isVoided) {
					docInfo.setDocumentNo("IPT");
				}
				// Each call puts the fixed label in front of the note again, so calling build
				// twice repeats the label.
				docInfo.setDocumentNote("Gönderim Şekli: " + docInfo.getDocumentNote());
			} else if (documentDetail.getCategory() == DocCategory.PRODUCER_RECEIPT) {
				DocInfo docInfo = documentDetail.getDocInformation();
				docInfo.setDocumentNote("Gönderim Şekli: " + docInfo.getDocumentNote());
			}

			DocInfo docInfo = documentDetail.getDocInformation();
			// A null salesID is copied as it is.
			docInfo.setDocumentId(salesID);

			MonetaryTotalInfo monetaryTotalInfo = new MonetaryTotalInfo();
			monetaryTotalInfo.setTaxExclusiveAmount(getSaleTotal().subtract(getTotalTaxAmount()));
			monetaryTotalInfo.setTaxInclusiveAmount(getSaleTotal());
			monetaryTotalInfo.setPayableAmount(getSaleTotal());

			//Calculate total discounts
			Fractional payable = getSaleTotal().subtract(calculateFeeTotal()).add(calculateDiscountTotal());
			// Line extension is the sale total with fees taken out and discounts added back: a
			// sale total of 118 with no fees and 10 of discounts gives 128.
			monetaryTotalInfo.setLineExtensionAmount(payable);
			monetaryTotalInfo.setAllowanceTotal(calculateDiscountTotal());
			monetaryTotalInfo.setChargeTotal(calculateFeeTotal());
			setTaxTotal(monetaryTotalInfo);
		}
	}

	//Get vat amount over the sale item's amount after adjustments
	public Fractional getVatAmount(SaleItem saleItem) {
		// The VAT is taken from the after-adjustment amount, so it already reflects both item and
		// distributed adjustments.
		Fractional amount = saleItem.getAfterAdjAmount();
		amount = amount.calculateVat(saleItem.getVatData().getRate());
		return amount;
	}

	//calculate all discount items on the non-voided sales for calculating total allowance amount
	private Fractional calculateDiscountTotal(){
		// Non-item entries are counted as well, so distributed shares of a document discount are
		// included in the allowance total.
		Fractional amount = new Fractional();
		for (SaleItem saleItem:shoppingCart) {
			for (AdjustmentItem adjustmentItem:saleItem.getAdjustments()) {
				if (!saleItem.isVoided() && !adjustmentItem.isSurcharge() && !adjustmentItem.isCorrected()) {
					amount = amount.add(adjustmentItem.getAmount());
				}
			}
		}
		return amount;
	}

	//calculate all fee items on the non-voided sales for calculating total charge amount
	private Fractional calculateFeeTotal() {
		// Counts uncorrected surcharges of non-voided items, including the non-item shares from a
		// document surcharge.
		Fractional amount = new Fractional();
		for (SaleItem saleItem:shoppingCart) {
			for (AdjustmentItem adjustmentItem:saleItem.getAdjustments()) {
				if (!saleItem.isVoided() && adjustmentItem.isSurcharge() && !adjustmentItem.isCorrected()) {
					amount = amount.add(adjustmentItem.getAmount());
				}
			}
		}
		return amount;
	}

	//Distribute the total adjustment over the non-voided sale items as non-item adjustments
	public void applySubtotalAdjFeeItemsAmount() {
		// Undoes the document adjustment to recover the subtotal it was applied to: with items of
		// 100 and a discount of 10, the before-payment total is 90, and adding the 10 back gives
		// 100.
		Fractional subTotalAdj = new Fractional();
		Fractional subTotalBeforeAdj = new Fractional();
		boolean isSurcharge = false;
		if (adjustments != null) {
			subTotalBeforeAdj = getDocTotalBeforePaymentState();
			subTotalAdj = adjustments.getAmount();
			isSurcharge = adjustments.isSurcharge();
			if (isSurcharge) {
				subTotalBeforeAdj = subTotalBeforeAdj.subtract(subTotalAdj);
			} else {
				subTotalBeforeAdj = subTotalBeforeAdj.add(subTotalAdj);
			}
		}
		SaleItem saleItem;
		Fractional afterAdjustment;
		for (int i = 0; i < shoppingCart.size(); i++) {
			saleItem = shoppingCart.get(i);
			// Voided items are skipped, and nothing is added unless isPositive holds for the
			// document adjustment amount.
			if (!saleItem.isVoided() && subTotalAdj.isPositive()) {
				afterAdjustment = FiscalUtils.getNewAmountAfterAdjustment(subTotalAdj, subTotalBeforeAdj, !isSurcharge,saleItem.getSaleAmount());
				Fractional adjustmentAmount = null;
				// The difference is taken in the direction that matches the adjustment kind, so
				// the amount stored in the entry follows the same sign rule as item adjustments.
				if (isSurcharge) {
					adjustmentAmount = afterAdjustment.subtract(saleItem.getSaleAmount());
				} else {
					adjustmentAmount = saleItem.getSaleAmount().subtract(afterAdjustment);
				}
				AdjustmentItem adjustmentItem = new AdjustmentItem(isSurcharge, adjustmentAmount);
				adjustmentItem.setItemAdjustment(false);
				saleItem.add(adjustmentItem);
			}
		}
	}

	//Revert the last non-item adjustment of each sale item and mark it as corrected
	public void correctSubtotal() {
		// Looks only at each item's last adjustment and reverses it only when it is a non-item
		// entry. It leaves the document-level field to correctAdjustment.
		SaleItem saleItem;
		AdjustmentItem lastAdjustment;
		for (int i = 0; i < shoppingCart.size(); i++) {
			saleItem = shoppingCart.get(i);
			if (!saleItem.isVoided() && saleItem.getAdjustments().size() > 0) {
				lastAdjustment = saleItem.getAdjustments().get(saleItem.getAdjustments().size() - 1);
				// Item-level adjustments at the end of the list are left alone, so an item whose
				// last entry is its own discount keeps its amount.
				if (!lastAdjustment.isItemAdjustment()) {
					if (lastAdjustment.isSurcharge()) {
						saleItem.setAfterAdjAmount(saleItem.getAfterAdjAmount().subtract(lastAdjustment.getAmount()));
					} else {
						saleItem.setAfterAdjAmount(saleItem.getAfterAdjAmount().add(lastAdjustment.getAmount()));
					}
					// Corrected entries are skipped by the totals, discount and fee calculations.
					lastAdjustment.setCorrected(true);
				}
			}
		}
	}

	/**
	 * Groups non-voided items by their integer VAT rate. Items of 100 and 50 at 18 and one of 20
	 * at 8 give {18:150, 8:20}. The groups go to FiscalUtils.calculateVats with the document
	 * adjustment and the pre-adjustment subtotal, and the result replaces vatDistribution and
	 * totalTaxAmount.
	 */
	public void calculateTaxTotal() {
		ArrayList<VatGroupSale> vatSaleArrayList = new ArrayList<>();
		Map<Integer,Fractional> mapVatSale = new HashMap<>();

		SaleItem saleItem;

		Fractional subTotalAdj = new Fractional();
		Fractional subTotalBeforeSubAdj = new Fractional();
		boolean isSurcharge = false;
		Fractional totalVat = new Fractional();
		if (adjustments != null) {
			subTotalBeforeSubAdj = getDocTotalBeforePaymentState();
			subTotalAdj = adjustments.getAmount();
			isSurcharge = adjustments.isSurcharge();
			// The subtotal is brought back to before the document adjustment, the same way
			// applySubtotalAdjFeeItemsAmount does it.
			if (isSurcharge) {
				subTotalBeforeSubAdj = subTotalBeforeSubAdj.subtract(subTotalAdj);
			} else {
				subTotalBeforeSubAdj = subTotalBeforeSubAdj.add(subTotalAdj);
			}
		}

		//Put it in HashMap for further operation
		for (int i=0; i<shoppingCart.size(); i++) {
			saleItem = shoppingCart.get(i);
			if (!saleItem.isVoided()) {
				int vatRate = saleItem.getVatData().getRate();
				if (mapVatSale.get(vatRate) != null) {
					mapVatSale.put(vatRate, mapVatSale.get(vatRate).add(saleItem.getAfterAdjAmount()));
				} else {
					mapVatSale.put(vatRate, saleItem.getAfterAdjAmount());
				}
			}
		}

		// HashMap iteration order is not defined, so the order of the vatDistribution entries can
		// vary between runs.
		for (Map.Entry<Integer,Fractional> entry : mapVatSale.entrySet()) {
			vatSaleArrayList.add(new VatGroupSale(entry.getKey(),entry.getValue()));
		}

		// The flag passed is true for a discount and false for a surcharge.
		ArrayList<VatGroupSale> vatGroupSale = FiscalUtils.calculateVats(vatSaleArrayList,subTotalAdj,subTotalBeforeSubAdj,!isSurcharge);

		//Generate vat distribution
		if (vatDistribution == null || vatDistribution.size() > 0) {
			// A null list or one with entries is replaced; an empty list is reused.
			vatDistribution = new ArrayList<>();
		}

		for (int i=0; i<vatGroupSale.size(); i++) {
			VatTotalInfo vatTotalInfo = new VatTotalInfo();
			vatTotalInfo.setTaxValue(vatGroupSale.get(i).getVatAmount());
			vatTotalInfo.setSaleAmount(vatGroupSale.get(i).getSaleAmount());
			vatTotalInfo.setRate(vatGroupSale.get(i).getVatRate());
			// Every group takes its tax type from the first cart item, even if that item is
			// voided.
			vatTotalInfo.setTaxType((shoppingCart.get(0) == null)? TaxType.VAT : shoppingCart.get(0).getVatData().getTaxType());
			vatDistribution.add(vatTotalInfo);
			totalVat = totalVat.add(vatGroupSale.get(i).getVatAmount());
		}

		setTotalTaxAmount(totalVat);
	}

	/**
	 * Falls back to NONE while no DocumentDetail is attached.
	 */
	public DocCategory getDocCategory() {

		if (documentDetail == null) {
			return DocCategory.NONE;
		}

		return documentDetail.getCategory();
	}

	public DocumentDetail getDocumentDetail() {
		return documentDetail;
	}

	public int getPaymentCount() {
		return payments.size();
	}

	/**
	 * Needs documentDetail, buyer information and taxTotal to be set, so build should run first.
	 */
	@Override
	public String toQRCode() {
		String strQRContent = "";
		QrContent qrContent = new QrContent();
		DocInfo docInfo = documentDetail.getDocInformation();
		DocCategory docCategory = documentDetail.getCategory();
		DocType docType = documentDetail.getType();
		qrContent.setKind(docType.getStr());
		qrContent.setType(docCategory.getStr());
		qrContent.setVknTckn(docInfo.getBuyerInfo().getIdentityNR());
		qrContent.setDocumentNo(documentDetail.getDocInformation().getDocumentNo());
		qrContent.setTitle(docInfo.getBuyerInfo().getTitle());
		qrContent.setDocumentType(documentDetail.getCategory().getStr());
		qrContent.setReceiptDate(docInfo.getDocumentDate());
		qrContent.seteDocNumber(docInfo.getDocumentId());

		for (VatTotalInfo vatTotalInfo:vatDistribution) {
			// Only rates 0, 1, 8 and 18 reach the QR content; groups at any other rate are left
			// out.
			switch (vatTotalInfo.getRate()) {
				case 0:
					qrContent.setVatRate0(vatTotalInfo.getSaleAmount().toDouble());
					qrContent.setVatRate0Sale(vatTotalInfo.getTaxValue().toDouble());
					break;
				case 1:
					qrContent.setVatRate1(vatTotalInfo.getSaleAmount().toDouble());
					qrContent.setVatRate1Sale(vatTotalInfo.getTaxValue().toDouble());
					break;
				case 8:
					qrContent.setVatRate8(vatTotalInfo.getSaleAmount().toDouble());
					qrContent.setVatRate8Sale(vatTotalInfo.getTaxValue().toDouble());
					break;
				case 18:
					qrContent.setVatRate18(vatTotalInfo.getSaleAmount().toDouble());
					qrContent.setVatRate18Sale(vatTotalInfo.getTaxValue().toDouble());
					break;
			}
		}

		qrContent.setChargeTotalAmount(taxTotal.getTaxExclusiveAmount().toDouble());
		qrContent.setPayableAmount(taxTotal.getPayableAmount().toDouble());
		qrContent.setTaxInclusiveAmount(taxTotal.getTaxInclusiveAmount().toDouble());

		ObjectMapper mapper = new ObjectMapper();
		try {
			strQRContent = mapper.writeValueAsString(qrContent);
		} catch (JsonProcessingException e) {
			// On a serialisation failure the error is logged and the empty string set at the start
			// is returned.
			LogH.error(e);
		}

		return strQRContent;
	}
}
