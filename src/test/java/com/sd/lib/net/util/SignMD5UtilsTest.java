/*
 * Builds the expected sign with MessageDigest from params put in unsorted order along with a stale
 * sign, so a match with stringToMD5 proves the sort, the dropped sign and the appended key. With
 * only sign left, the key string keeps its leading ampersand.
 */
package com.sd.lib.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Job 15: the sign is the MD5 hex, 32 digits zero-padded, of the key-sorted params (sign left out) plus the secret key. */
public class SignMD5UtilsTest {

    @Test
    public void signsSortedParamsWithoutSignAndPadsTo32Digits() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("timestamp", "1700000000053");
        params.put("sign", "old");
        params.put("name", "%E4%B8%AD");
        params.put("account", "tv01");

        String text = "account=tv01&name=%E4%B8%AD&timestamp=1700000000053&secretKey=YOUR_SECRET_KEY";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, md5) reads the digest as positive, and %032x puts back the leading zeros
        // that plain hex would drop.
        String expected = String.format("%032x", new BigInteger(1, md5));
        // Guards that this input's digest still starts with a zero byte, so the padding is really
        // exercised.
        assertTrue("the case needs leading zeros", expected.startsWith("00"));

        assertEquals(expected, SignMD5Utils.stringToMD5(params));

        // with nothing but the sign, the secret key alone is signed
        params.keySet().retainAll(Collections.singleton("sign"));
        md5 = MessageDigest.getInstance("MD5").digest("&secretKey=YOUR_SECRET_KEY".getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), SignMD5Utils.stringToMD5(params));
    }
}
