/*
 * Request helpers: second-based timestamps, lowercase MD5 hex, a signature built from the given
 * parameters followed by SIGN_KEY, and AES encryption and decryption with AES_KEY using Base64
 * text.
 */
package obnerel.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求工具：时间戳、签名、请求体加解密
 */
public class RequestUtils {
    // 签名密钥与 AES 密钥（16 字节，AES-128）均为占位值，正式包替换成与服务端一致的值
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * 当前时间戳（秒）
     */
    public static String getTime() {
        // Integer division drops the milliseconds, e.g. 1234567890999 ms gives "1234567890".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * md5，小写十六进制
     */
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0–255, so -1 prints as ff, and %02x pads 10
                // to 0a; the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 签名：按顺序拼接各参数，再拼接密钥，取 md5
     */
    public static String getHttpSign(String... parms) {
        StringBuilder sb = new StringBuilder();
        for (String parm : parms) {
            // Parameters are joined in the order passed with no separator, so changing the
            // argument order changes the signature.
            sb.append(parm);
        }
        sb.append(SIGN_KEY);
        return md5(sb.toString());
    }

    /**
     * AES/ECB/PKCS5Padding 加密，返回 Base64 文本
     */
    public static String aesEcb(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of AES_KEY; AES accepts only 16, 24 or 32 bytes, and any
            // other length makes init throw, which returns null here.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] bytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line with no newline characters.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 文本解密（AES/ECB/PKCS5Padding），失败返回 null
     */
    public static String aesEcbDecode(String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            // Malformed Base64 or bad padding both throw and end in the catch below.
            byte[] bytes = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
