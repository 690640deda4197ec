package ezy.boost.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): remembers the md5 of the
 * version the user chose to ignore (SharedPreferences), and checks a downloaded file's md5.
 */
public class UpdateUtil {

    private static final String PREFS = "ezy_update";
    private static final String KEY_IGNORE = "ignore";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when the version with this md5 was ignored by the user. */
    public static boolean isIgnore(Context context, String md5) {
        return !TextUtils.isEmpty(md5) && md5.equals(prefs(context).getString(KEY_IGNORE, ""));
    }

    /** Remembers the ignored version's md5; "" clears it. */
    public static void setIgnore(Context context, String md5) {
        prefs(context).edit().putString(KEY_IGNORE, md5 == null ? "" : md5).apply();
    }

    /** True when md5 looks like a real md5 digest (32 hex digits) and can be verified. */
    static boolean isMd5(String md5) {
        return md5 != null && md5.matches("[0-9a-fA-F]{32}");
    }

    /** Lower-case hex md5 of the file's content. */
    static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A downloaded file is good when the info carries no verifiable md5, or the md5 matches. */
    static boolean verify(File file, String md5) throws IOException {
        return !isMd5(md5) || md5.equalsIgnoreCase(md5(file));
    }
}
