/*
 * Builds an MD5 signature over a request's parameters. The map is copied into a TreeMap so keys
 * come out in ascending order, and any sign entry is dropped. The pairs are joined as key=value
 * with &, and a secretKey pair is appended. The MD5 of that string is returned as 32 lowercase hex
 * digits.
 */
package com.sd.lib.net.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名相关信息utils
 */
public class SignMD5Utils {

    //md5十六进制串的长度
    private static final int LEN = 32;
    //签名摘要算法
    private static final String ALGORITHM_NAME = "md5";
    //密钥
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    //进制数
    private static final int RADIX = 16;
    //补位字符
    private static final String ADD_STR = "0";

    /**
     * md5加密字符串
     *
     * @param paramMap
     */
    public static String stringToMD5(Map<String, String> paramMap) {

        String paramString = convertParamMapToString(paramMap);


        MessageDigest instance = null;
        try {
            instance = MessageDigest.getInstance(ALGORITHM_NAME);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("No such MD5 Algorithm.");
        }

        // getBytes uses the platform default charset, so non-ASCII values are hashed in that
        // encoding.
        byte[] digest = instance.digest(paramString.getBytes());
        // Signum 1 reads the digest as a positive number, so a first byte with its high bit set
        // does not give a minus sign.
        BigInteger no = new BigInteger(1, digest);
        String hashtext = no.toString(RADIX);

        // toString drops leading zeros: a digest whose first byte is 0x0f gives 31 hex digits, so
        // one "0" is prepended to reach 32.
        int changeLen = LEN - hashtext.length();
        for (int i = 0; i < changeLen; i++) {
            hashtext = ADD_STR + hashtext;
        }

        return hashtext;
    }

    private static String convertParamMapToString(Map<String, String> map) {
        TreeMap<String, String> treeMap = new TreeMap<>(map);
        // Dropping sign keeps an existing signature out of its own input, so signing the same map
        // twice gives the same result.
        if (treeMap.containsKey("sign")) {
            treeMap.remove("sign");
        }

        //把map拼接起来
        String orderParam = buildOrderParam(treeMap);
        // For {b=2, a=1} the string is "a=1&b=2&secretKey=" followed by the key.
        orderParam += "&" + "secretKey" + "=" + SECRET_KEY;

        return orderParam;
    }

    /**
     * 将请求参数转换为key=value形式，多个键值对用&拼接
     * 用的时候记得decode
     *
     * @param params 请求参数
     * @return 排序后的请求串
     */
    public static String buildOrderParam(Map<String, String> params) {
        // Keys keep the given map's iteration order, so only a sorted map such as the TreeMap
        // above gives a stable order.
        List<String> keys = new ArrayList<>(params.keySet());
        if (keys.isEmpty()) {
            return "";
        }

        StringBuilder orderParam = new StringBuilder();
        // Every pair but the last is followed by &, and the last pair is added after the loop, so
        // no trailing & appears.
        for (int i = 0; i < keys.size() - 1; i++) {
            try {
                String key = keys.get(i);
                // Values are decoded here and re-encoded by buildKeyValue, so "a%20b" and "a b"
                // both become a+b.
                String value = URLDecoder.decode(params.get(key), "UTF-8");
                orderParam.append(buildKeyValue(key, value, true));
                orderParam.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        try {
            String key = keys.get(keys.size() - 1);
            String value = URLDecoder.decode(params.get(key), "UTF-8");
            orderParam.append(buildKeyValue(key, value, true));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return orderParam.toString();
    }

    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

}
