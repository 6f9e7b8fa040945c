/*
 * Wraps a single URL string; toString labels it "ThirdPayInfo", not the class name.
 */
package zty.sdk.model;

public class ThirdOrderInfo {
    private String URL;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    @Override
    public String toString() {
        return "ThirdPayInfo [URL=" + URL + "]";
    }
}
