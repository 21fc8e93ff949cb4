package SDKList;

/**
 * A promotion code; GoogleBillingPayment only keeps them in a list.
 */
public class Promo {
}
