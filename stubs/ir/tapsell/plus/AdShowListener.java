// Stand-in for the Tapsell Plus ad SDK: what happens to a shown interstitial.
package ir.tapsell.plus;

public abstract class AdShowListener {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onRewarded() {
    }

    public void onError(String message) {
    }
}
