package ezy.boost.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): runs one update check
 * built by {@link UpdateManager.Builder}: check on a worker thread, compare the parsed version with
 * the installed versionCode, prompt with an android.app.AlertDialog, download with
 * java.net.HttpURLConnection into {cache dir}/update/ (progress in a notification), verify the md5
 * and hand the file to the package installer. The installer is reached through a FileProvider with
 * the authority "{package}.ezy.update.provider" (paths: res/xml/ezy_update_file_paths.xml) when the
 * manifest declares one; otherwise, on API 24+, the user is told where the file was saved.
 */
class UpdateAgent implements ICheckAgent {

    private static final String TAG = "ezy.update";
    private static final String CHANNEL_ID = "ezy_update";
    private static final int TIMEOUT = 15000;

    private final Context context;
    private final Context appContext;
    private final String url;
    private final IUpdateChecker checker;
    private final IUpdateParser parser;
    private final boolean isManual;
    private final boolean isWifiOnly;
    private final int notifyId;
    private final Handler main = new Handler(Looper.getMainLooper());

    UpdateAgent(Context context, String url, IUpdateChecker checker, IUpdateParser parser,
                boolean isManual, boolean isWifiOnly, int notifyId) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        this.url = url;
        this.checker = checker;
        this.parser = parser;
        this.isManual = isManual;
        this.isWifiOnly = isWifiOnly;
        this.notifyId = notifyId;
    }

    void check() {
        if (isWifiOnly && !isWifi()) {
            Log.i(TAG, "not on Wi-Fi, check skipped");
            if (isManual) {
                toast("Update check needs a Wi-Fi connection");
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checker != null) {
                        checker.check(UpdateAgent.this, url);
                    } else {
                        setInfo(fetch(url));
                    }
                } catch (Exception e) {
                    fail("Update check failed", e);
                }
            }
        }, "ezy-update-check").start();
    }

    @Override
    public void setInfo(String source) {
        if (parser == null) {
            fail("Update check failed: no parser", null);
            return;
        }
        final UpdateInfo info;
        try {
            info = parser.parse(source);
        } catch (Exception e) {
            fail("Update check failed", e);
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                onInfo(info);
            }
        });
    }

    private void onInfo(UpdateInfo info) {
        if (info == null || !info.hasUpdate || info.versionCode <= installedVersionCode()) {
            Log.i(TAG, "no newer version");
            if (isManual) {
                toast("This is the latest version");
            }
            return;
        }
        if (!isManual && UpdateUtil.isIgnore(appContext, info.md5)) {
            Log.i(TAG, "version " + info.versionName + " is ignored");
            return;
        }
        File apk = apkFile(info);
        if (apk.exists() && UpdateUtil.isMd5(info.md5) && verified(apk, info.md5)) {
            // 已下载过且校验通过，直接提示安装
            promptInstall(info, apk);
        } else if (info.isSilent) {
            download(info, apk);
        } else {
            promptUpdate(info, apk);
        }
    }

    private void promptUpdate(final UpdateInfo info, final File apk) {
        Activity activity = activity();
        if (activity == null) {
            Log.i(TAG, "no window to ask about version " + info.versionName);
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(info.updateContent)) {
            message.append(info.updateContent).append("\n\n");
        }
        if (info.size > 0) {
            message.append(String.format("Size: %.1f MB", info.size / 1024f / 1024f));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("New version " + (info.versionName == null ? "" : info.versionName))
                .setMessage(message.toString().trim())
                .setCancelable(!info.isForce)
                .setPositiveButton("Update now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info, apk);
                    }
                });
        if (!info.isForce) {
            builder.setNegativeButton("Later", null);
            if (info.isIgnorable) {
                builder.setNeutralButton("Ignore this version", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpdateUtil.setIgnore(appContext, info.md5);
                    }
                });
            }
        }
        builder.show();
    }

    private void promptInstall(final UpdateInfo info, final File apk) {
        Activity activity = activity();
        if (activity == null) {
            install(apk);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("New version " + (info.versionName == null ? "" : info.versionName))
                .setMessage("The new version has been downloaded. Install it now?")
                .setCancelable(!info.isForce)
                .setPositiveButton("Install", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        install(apk);
                    }
                });
        if (!info.isForce) {
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    private void download(final UpdateInfo info, final File apk) {
        if (TextUtils.isEmpty(info.url)) {
            downloadFailed(info, new IOException("no address"));
            return;
        }
        if (!info.isSilent) {
            toast("Downloading the new version");
        }
        final NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "App update",
                    NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Downloading " + (info.versionName == null ? "update" : info.versionName))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, true);
        if (!info.isSilent && nm != null) {
            nm.notify(notifyId, notification.build());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(apk.getPath() + ".tmp");
                try {
                    save(info, tmp, nm, notification);
                    if (!UpdateUtil.verify(tmp, info.md5)) {
                        tmp.delete();
                        throw new IOException("md5 does not match " + info.md5);
                    }
                    if (apk.exists()) {
                        apk.delete();
                    }
                    if (!tmp.renameTo(apk)) {
                        throw new IOException("cannot rename " + tmp + " to " + apk);
                    }
                    if (nm != null) {
                        nm.cancel(notifyId);
                    }
                    Log.i(TAG, "downloaded " + info.url + " to " + apk);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.isSilent) {
                                promptInstall(info, apk);
                            } else {
                                install(apk);
                            }
                        }
                    });
                } catch (Exception e) {
                    tmp.delete();
                    if (nm != null) {
                        nm.cancel(notifyId);
                    }
                    downloadFailed(info, e);
                }
            }
        }, "ezy-update-download").start();
    }

    private void save(UpdateInfo info, File file, NotificationManager nm, NotificationCompat.Builder notification)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + info.url);
            }
            long total = conn.getContentLength();
            if (total <= 0) {
                total = info.size;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0 && nm != null && !info.isSilent) {
                        int percent = (int) Math.min(100, done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            notification.setProgress(100, percent, false).setContentText(percent + "%");
                            nm.notify(notifyId, notification.build());
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            String authority = appContext.getPackageName() + ".ezy.update.provider";
            if (appContext.getPackageManager().resolveContentProvider(authority, 0) == null) {
                Log.w(TAG, "no FileProvider " + authority + " declared; update left at " + apk);
                toast("The new version was saved to " + apk.getPath());
                return;
            }
            uri = FileProvider.getUriForFile(appContext, authority, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    private String fetch(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + address);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private File apkFile(UpdateInfo info) {
        File base = appContext.getExternalCacheDir();
        if (base == null) {
            base = appContext.getCacheDir();
        }
        File dir = new File(base, "update");
        dir.mkdirs();
        return new File(dir, appContext.getPackageName() + "-" + info.versionCode + ".apk");
    }

    private boolean verified(File apk, String md5) {
        try {
            return UpdateUtil.verify(apk, md5);
        } catch (IOException e) {
            return false;
        }
    }

    private int installedVersionCode() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The window to prompt in: the context given to UpdateManager.create, when it is a live Activity. */
    private Activity activity() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return (Activity) context;
        }
        return null;
    }

    private void fail(final String message, Exception e) {
        Log.e(TAG, message, e);
        if (isManual) {
            toast(message);
        }
    }

    /** A download the user asked for (not a silent one) reports its failure. */
    private void downloadFailed(UpdateInfo info, Exception e) {
        Log.e(TAG, "Download failed", e);
        if (!info.isSilent) {
            toast("Download failed");
        }
    }

    private void toast(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
