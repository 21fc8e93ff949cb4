package nordaTia;

/**
 * A billing operation that cannot go on, with its IabResult.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(int response, String message) {
        super(message);
        mResult = new IabResult(response, message);
    }
}
