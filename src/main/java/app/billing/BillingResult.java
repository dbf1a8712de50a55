/*
 * Wraps a numeric billing response code with a readable message; isSuccess holds only for code 0
 * and isFailure is its negation.
 */
package app.billing;

public class BillingResult {
    public int responseCode;
    public String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null or blank message is replaced by the code's description; otherwise the description
        // is appended in parentheses after the given text.
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDescription(responseCode);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDescription(responseCode) + ")";
        }
    }
    public boolean isFailure() {
        return !isSuccess();
    }
    public boolean isSuccess() {
        // 0 is the OK response code
        return responseCode == 0;
    }
    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
