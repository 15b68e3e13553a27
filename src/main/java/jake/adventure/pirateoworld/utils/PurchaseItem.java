package jake.adventure.pirateoworld.utils;

/**
 * One store product as BillingManager lists it: its sku, the title shown and the store's price.
 */
public class PurchaseItem {
    private String sku;
    private String title;
    private String price;

    public PurchaseItem(String sku, String title, String price) {
        this.sku = sku;
        this.title = title;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
