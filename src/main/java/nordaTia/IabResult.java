/*
 * Holds a billing response code and a readable message; code 0 is success and any other code is
 * failure.
 */
package nordaTia;

/**
 * The outcome of a billing operation: a response code and a message that names it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        if (message == null || message.trim().length() == 0) {
            mMessage = Bill.getResponseDesc(response);
        } else {
            // A given message keeps the code's description, as message + " (response: " +
            // description + ")"; a null or blank message becomes the description alone.
            mMessage = message + " (response: " + Bill.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
