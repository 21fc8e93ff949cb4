package SDKList;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

/**
 * A product to buy on Google Play: its ids, its type, the order's transaction number and, once
 * Google Play has answered, its SkuDetails.
 */
@SuppressWarnings("deprecation")
public class GoogleProduct {
    private final ArrayList<String> ids = new ArrayList<>();
    private String type;
    private String transactionNumber;
    private SkuDetails skuDetails;

    public void addId(String id) {
        ids.add(id);
    }

    public String getId(int index) {
        return ids.get(index);
    }

    public ArrayList<String> getArrayListId() {
        return ids;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
