// Stand-in (stubs/) for Google Play Billing: the product type a purchases query asks for.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    private String productType;

    private QueryPurchasesParams() {
    }

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            QueryPurchasesParams params = new QueryPurchasesParams();
            params.productType = productType;
            return params;
        }
    }
}
