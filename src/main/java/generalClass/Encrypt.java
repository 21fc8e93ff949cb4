package generalClass;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.xxtea.XXTEA;

/**
 * Trade numbers for Google Play orders, and XXTEA for the data handed to the game.
 */
public class Encrypt {
    private String timeStamp = "";

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * A hex trade number of the given length (32 at most), from the role name, the time stamp and
     * a random part, so that two orders of one role in one second still differ.
     */
    public String getTradeNo(String roleName, int length) {
        try {
            String seed = roleName + timeStamp + new SecureRandom().nextLong();
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest)).substring(0, length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encryptXXTEA(String text) {
        return XXTEA.encryptToBase64String(text, new MgoConfig().getSettings().optString("xxteaKey"));
    }
}
