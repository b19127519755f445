/*
 * Computes MD5 digests of files, strings and byte arrays and returns them as 32 lowercase hex
 * characters. fileMd5 chooses by API level between hashing a memory-mapped buffer and streaming
 * the file in 1024-byte chunks. Three hex routines render the digest, and they produce the same
 * output. Null, empty or missing input, and errors caught during hashing, give an empty string
 * instead of an exception.
 */
package ad.splash.render;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * Indexed by a 4-bit value, 0 through 15.
     */
    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static void appendHexByte(byte b, StringBuffer sbuf) {
        // Masking with 0xF0 before the shift discards the sign extension of negative bytes.
        // Example: byte -85 (0xAB) gives 0xA0 >> 4 = 10, which is 'a', and 0xB, which is 'b'.
        char c = HEX_DIGITS[(b & 0xF0) >> 4];
        char c1 = HEX_DIGITS[b & 0xF];

        // With a null buffer the digits are computed but nothing is appended.
        if (sbuf != null) {
            sbuf.append(c);
            sbuf.append(c1);
        }
    }

    private static String toHex(byte[] data) {
        return toHexRange(data, 0, data.length);
    }

    private static String toHexRange(byte[] data, int start, int len) {
        // Each byte yields two characters, so the capacity is len * 2 for the range start to start
        // + len.
        StringBuffer sbuf = new StringBuffer(len * 2);
        for (int i = start, n = start + len; i < n; i++) {
            appendHexByte(data[i], sbuf);
        }
        return sbuf.toString();
    }

    private static String bytesToHexLower(byte[] bArray) {
        if (bArray == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bArray.length; i++) {
            // The byte is sign-extended when widened, but masking with 0xf keeps only the high
            // nibble. Example: -1 becomes 0x0FFFFFFF after >>> 4, which masks to 15.
            int j = (bArray[i] >>> 4) & 0xf;

            // The first pass writes the high nibble. j is then reset to the low nibble for the
            // second pass, and after masking it always lies between 0 and 15.
            for (int k = 0; k < 2; k++) {
                if (j >= 0 && j <= 9) {
                    sb.append((char) ('0' + j));
                } else {
                    // Values 10 to 15 map to 'a' through 'f'.
                    sb.append((char) ((j - 10) + 'a'));
                }
                j = bArray[i] & 0xf;
            }
        }
        return sb.toString();
    }

    /**
     * Computes the MD5 of a file through a memory-mapped buffer.
     */
    public static String md5OfFile(File file) {
        if (file == null) {
            return "";
        }
        String digestStr = "";
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The whole file length is mapped read-only. An empty file yields the digest of empty
            // input, and a missing file throws, which is caught and returns "".
            MappedByteBuffer byteBuffer = in.getChannel().map(
                    FileChannel.MapMode.READ_ONLY, 0, file.length());

            digester.update(byteBuffer);

            byte[] digest = digester.digest();
            digestStr = toHex(digest);
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return digestStr;
    }

    /**
     * 读取文件的md5值
     */
    public static String fileMd5(File file) {
        String result = "";
        // API level 11 and above use the mapped-buffer path; older levels stream the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            result = md5OfFile(file);
        } else {
            result = md5ByStream(file);
        }
        return result;
    }

    public static String md5ByStream(File file) {
        // A null or missing file returns "" before any digest is created.
        if (file != null && file.exists()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                // read may return fewer than 1024 bytes, so only len bytes are fed into the digest
                // each time.
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return bytesToHexLower(digest.digest());
        } else {
            return "";
        }
    }

    /**
     * 字符串的md5值
     *
     * @return 返回md5值
     */
    public static String md5String(String input) {
        // Null or empty input returns "" rather than the digest of empty input. getBytes below
        // uses the platform default charset.
        if (TextUtils.isEmpty(input)) return "";
        try {
            // 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            // 输入的字符串转换成字节数组
            byte[] inputByteArray = input.getBytes();

            // inputByteArray是输入字符串转换得到的字节数组
            messageDigest.update(inputByteArray);

            // 转换并返回结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();

            // 字符数组转换成字符串返回
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < resultByteArray.length; i++) {
                int v = resultByteArray[i];
                // Adding 256 moves a negative byte into 0 to 255. Example: -85 becomes 171, which
                // is written as "ab".
                if (v < 0) {
                    v = 256 + v;
                }
                // A value below 16 gets a leading zero so every byte takes two digits. Example: 5
                // is written as "05".
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * byte数组算出MD5值
     */
    public static String md5Bytes(byte[] data) {
        // A null array makes update throw, which is caught, so the method returns "". The hex
        // conversion below matches md5String.
        try {
            // 拿到一个MD5转换器（如果想要SHA1参数换成”SHA1”）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);

            // 转换并返回结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();

            // 字符数组转换成字符串返回
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < resultByteArray.length; i++) {
                int v = resultByteArray[i];
                if (v < 0) {
                    v = 256 + v;
                }
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
