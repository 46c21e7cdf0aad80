/*
 * Holds one row of currency figures. Sell, buy and middle are kept as strings, so they are shown
 * as given and must be parsed before any arithmetic.
 */
package id.co.cyrezo.telkomindonesia.model;

public class StockRow {
    String currency;
    String sell;
    String buy;
    String middle;

    public StockRow(String currency, String sell, String buy, String middle) {
        this.currency = currency;
        this.sell = sell;
        this.buy = buy;
        this.middle = middle;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSell() {
        return sell;
    }

    public String getBuy() {
        return buy;
    }

    public String getMiddle() {
        return middle;
    }
}
