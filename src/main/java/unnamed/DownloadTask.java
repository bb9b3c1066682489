/*
 * Runs one of two background jobs: an APK download with a progress dialog in mode 0, or reading a
 * URI from an NFC tag in any other mode. In mode 0, onPreExecute builds the dialog and stores its
 * views on the activity. doInBackground then calls downloadFile, retrying on failure. downloadFile
 * publishes percentages to onProgressUpdate and, on success, opens the package installer and
 * closes the app. onPostExecute shows the failure state unless the activity's cancelled flag is
 * set. The activity's cancelled flag, output stream and dialog views are shared with the activity,
 * and the SSL context lives in the static RootActivity.sslContext.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

public final class DownloadTask extends AsyncTask {
    public final EmBaseActivity activity;
    /**
     * 0 selects the APK download path in every callback; any other value selects NFC tag reading.
     */
    public final int mode;
    public DownloadTask(EmBaseActivity context, int mode) {
        this.mode = mode;
        this.activity = context;
    }

    /**
     * file[0] is the URL. bl true makes the connection trust only the certificate embedded below;
     * bl false leaves the platform default trust managers.
     */
    public void downloadFile(boolean bl, String ... file) throws IOException {
        String root;
        int index;
        URL url = new URL(file[0]);
        PttRepository appState = RootActivity.appState;
        try {
            // The context is rebuilt on every call and stored in the shared static field,
            // replacing any earlier one.
            RootActivity.sslContext = SSLContext.getInstance("TLSv1.2");
            if (RootActivity.sslContext == null) {
                RootActivity.sslContext = SSLContext.getInstance("TLS");
            }
            if (bl) {
                String certStr = "-----BEGIN CERTIFICATE-----\nMIIDhzCCAm8CCQDrL3ZM0widljANBgkqhkiG9w0BAQsFADCBhzELMAkGA1UEBhMC\nS1IxDjAMBgNVBAgMBVNlb3VsMQ4wDAYDVQQHDAVTZW91bDESMBAGA1UECgwJSU1Q\nVFQgSW5jMQ4wDAYDVQQLDAVTYWxlczEXMBUGA1UEAwwOUHJvUFRUMiBSb290Q0Ex\nGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNvbTAgFw0yMDA4MTMwNDM3MzRaGA8y\nMTIwMDcyMDA0MzczNFowgYAxCzAJBgNVBAYTAktSMQ4wDAYDVQQIDAVTZW91bDEO\nMAwGA1UEBwwFU2VvdWwxEjAQBgNVBAoMCUlNUFRUIEluYzEOMAwGA1UECwwFU2Fs\nZXMxEDAOBgNVBAMMB1Byb1BUVDIxGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNv\nbTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALK5J6xauxSf1gFw4MmV\neT1Nbt8JphzrC1SR+fLUiqjP4Y73jhwK6w+F3OjzeOPe+ADdcXn9r1Wv4tgpjbQq\nwS9RwpaKSmT7TzDfBa8w7p7ST69EQyqTrJwc2Ad/tB9NnNb26GSfD7jCwvR+J9J8\nle9q6MhCutY0NQgXzJIgJhuzfJrx5ODzQskxU3IgRAHzKUXm8GJBkmaRteWHsiIt\n+Kc8uHwQ3pcdR9q2cbhQUbFmICmXpzQleXKHtdiJ2Gma2b2SyWGm2qYgnhV1XJW1\nAIdlnCulna32pzgrb1Yluo8jeXd8ZZVlWIIVOE7aV8DYgM4RSD1G1E+ZenN5dHdl\nQDkCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEAJRyh1O8IoJ1EV27Lxznp8Gwukkz1\nmViZsUn/iArjGHF1ELcIzLYd9UKUMMhPkZ1nAOsAtJh0qVhUxsrhUfuS55/Selsf\nlVfneV6JuW09jPyDuMgrET7MHhOiuDnJGRjvV8HWydpll7eeBkPIZsvnh+YLBMjx\nl0n12cqLN7n+AxMzoMAutDMqZl/uHW6FDQt0H4NKQxtnV9h2cJgUDu+dvWX8mBrA\nMD+Ii11QnppaTWN1KYokrpr9gYQbaVR5TSOnbgqqJUjaaOS6D70V8lsRP1Ki9XiY\niNTCwFHWEh9CpPOxHVw5ycH++IcbORrQypRzZDVHOiWfUNByvJVYqvH01A==\n-----END CERTIFICATE-----";

                // The PEM text becomes an in-memory keystore with one entry, alias "ca", and that
                // keystore's trust managers initialise the context.
                InputStream caInput = new ByteArrayInputStream(certStr.getBytes());
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate ca = (X509Certificate) cf.generateCertificate(caInput);
                KeyStore keyStore =  KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                RootActivity.sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            } else {
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                RootActivity.sslContext.init(null, null, null);
            }
        }
        catch (NoSuchAlgorithmException e) {
            e.getMessage();
        }
        catch (CertificateException e) {
            e.getMessage();
        }
        catch (KeyStoreException e) {
            e.getMessage();
        }
        catch (IOException e) {
            e.getMessage();
        }
        catch (KeyManagementException e) {
            e.getMessage();
        }
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setDoInput(true);
        // The socket factory and hostname verifier are set only for URLs starting with https in
        // any letter case; plain http connections keep their defaults.
        if (file[0].toLowerCase().startsWith("https")) {
            if (RootActivity.sslContext != null) {
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(RootActivity.sslContext.getSocketFactory());
            }
            LocalTrustHostnameVerifier localTrustHostnameVerifier = new LocalTrustHostnameVerifier();
            // The verifier is told which trust mode this attempt uses.
            localTrustHostnameVerifier.useLocalTrustManager = bl;
            ((HttpsURLConnection) urlConnection).setHostnameVerifier(localTrustHostnameVerifier);
        }
        urlConnection.connect();
        // Android 11 and later write to the app's external cache directory; older versions write
        // to the root of external storage.
        File externalDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? activity.getExternalCacheDir() : Environment.getExternalStorageDirectory();
        root = "ProPTT2_em.apk";
        index = file[0].lastIndexOf("/");
        if (index > 0) {
            root = file[0].substring(index + 1);
        }
        File f = new File(externalDirectory, root);
        // A file left from an earlier download is removed before writing.
        if (f.exists()) {
            f.delete();
        }
        activity.outputStream =  new FileOutputStream(f);
        try {
            InputStream inputStream = urlConnection.getInputStream();
            long totalLength = urlConnection.getContentLength();
            byte[] data = new byte[1024];

            // The flag is cleared before reading, and the loop checks it after each read of up to
            // 1024 bytes. Setting it on the activity therefore ends the download at the next
            // chunk.
            activity.cancelled = false;
            int count;
            long total = 0;
            while ((count = inputStream.read(data)) > 0 && !activity.cancelled) {
                activity.outputStream.write(data, 0, count);
                total += (long) count;
                // Progress is an integer percentage sent as a string: 512000 of 1024000 bytes
                // gives 51200000 / 1024000 = "50".
                publishProgress(new String[]{"" + total * 100L / totalLength});
            }
            inputStream.close();
        } finally {
            // The file stream is closed before the connection is disconnected, whether the copy
            // succeeded or threw.
            try {
                activity.outputStream.close();
            } finally {
                urlConnection.disconnect();
            }
        }
        // Only an uncancelled download opens the installer. The saved file is exposed through the
        // FileProvider authority with read permission granted, then the activity finishes and the
        // app closes.
        if (!activity.cancelled) {
            try {
                // This rebuilds the same path as f, from the same directory choice and name.
                File file2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new File(activity.getExternalCacheDir().getAbsolutePath() + "/" + root) : new File(Environment.getExternalStorageDirectory() + "/" + root);
                Intent intent = new Intent("android.intent.action.VIEW");
                Uri fileURI = FileProvider.getUriForFile(activity, "com.lorletra.proptt.embedded.fileprovider", file2);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(fileURI, "application/vnd.android.package-archive");
                activity.startActivity(intent);
                activity.finish();
                activity.closeApp();
            }
            catch (Exception exception) {
                // Failures to launch the installer are only printed; the dialog is still dismissed
                // below.
                exception.printStackTrace();
            }
        }
        // The dialog is dismissed on both the cancelled and the finished path.
        if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (this.mode) {
            case 0: {
                String[] apkFile = (String[]) objects;
                try {
                    this.downloadFile(false, apkFile);
                } catch (SSLHandshakeException e) {
                    e.printStackTrace();
                    try {
                        String errMsg = e.getMessage();
                        // retry with the bundled CA only when certificate path validation failed
                        if (errMsg.indexOf("java.security.cert.CertPathValidatorException") < 0) {
                            // Handshake failures other than certificate path validation get one
                            // more attempt with default trust.
                            this.downloadFile(false, apkFile);
                        } else {
                            try {
                                // Certificate path failures switch to the embedded certificate,
                                // with one further attempt if that throws; any later failure is
                                // only printed.
                                this.downloadFile(true, apkFile);
                            } catch (Exception ex) {
                                DLog.log(this.activity.logTag, "DownloadFileFromURL doProcess Exception : " + ex.getMessage());
                                try {
                                    this.downloadFile(true, apkFile);
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    // Any other failure gets one retry with default trust.
                    ex.printStackTrace();
                    try {
                        this.downloadFile(false, apkFile);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
                break;
            }
            default: {
                // Only the first tag is read, from its cached NDEF message. A tag without NDEF
                // support or without a cached message returns null.
                final Tag[] tags = (Tag[]) objects;
                String tagContent = null;
                final Ndef ndef = Ndef.get(tags[0]);
                if (null == ndef || null == ndef.getCachedNdefMessage()) {
                    break;
                }
                for (final NdefRecord ndefRecord : ndef.getCachedNdefMessage().getRecords()) {
                    // Only records with TNF 1 (well-known) whose type is the URI record type are
                    // considered; the first one that converts is used.
                    if (1 == ndefRecord.getTnf() && Arrays.equals(ndefRecord.getType(), NdefRecord.RTD_URI)) {
                        try {
                            final String uri = ndefRecord.toUri().toString();
                            // The activity gets a lowercased copy, while the returned value keeps
                            // its original case.
                            this.activity.handleNdefTag(uri.toLowerCase());
                            return uri;
                        } catch (Exception ex) {
                            // A record that fails to convert is logged, and the loop moves on to
                            // the next record.
                            ex.getStackTrace();
                            final String logTag = this.activity.logTag;
                            final StringBuilder sb = new StringBuilder("NdefReaderTask Exception : ");
                            sb.append(ex.getMessage());
                            DLog.log(logTag, sb.toString());
                        }
                    }
                }
                // Still null here when no record qualified.
                return tagContent;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object objResult) {
        switch (this.mode) {
            case 0:
                String result = (String)objResult;
                if (activity.cancelled) {
                    if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                } else {
                    activity.retryText.setVisibility(View.VISIBLE);
                    activity.titleText.setText(activity.getString(R.string.DownloadFailed));
                }
                break;
            default:
                result = (String)objResult;
                if (null != result) {
                    DLog.log(activity.logTag, "onPostExecute result : " + result);
                }
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                EmBaseActivity context = activity;
                context.progressDialog = new Dialog(context);
                // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
                // setContentView.
                context.progressDialog.requestWindowFeature(1);
                context.progressDialog.setCancelable(false);
                context.progressDialog.setContentView(R.layout.em_dialog_progress);
                context.progressBar = (ProgressBar) context.progressDialog.findViewById(R.id.progress_horizontal);
                context.valueText = (TextView)context.progressDialog.findViewById(R.id.value);
                context.cancelText = (TextView)context.progressDialog.findViewById(R.id.cancel);
                context.retryText = (TextView)context.progressDialog.findViewById(R.id.retry);
                context.titleText = (TextView)context.progressDialog.findViewById(R.id.title);
                // Cancel and retry share one listener class, told apart by codes 23 and 24.
                context.cancelText.setOnClickListener(new ActionClickListener2(context, 23));
                context.retryText.setOnClickListener(new ActionClickListener2(context, 24));
                context.progressDialog.show();
                // Full width and wrap-content height (-1 and -2) are set after show, once the
                // dialog window is in place.
                context.progressDialog.getWindow().setLayout(-1, -2);
                break;
            default:
                super.onPreExecute();
        }
    }

    @Override
    public void onProgressUpdate(Object[] objs) {
        switch (this.mode) {
            case 0:
                String[] progress = (String[])objs;
                EmBaseActivity context = activity;
                String logTag = context.logTag;
                StringBuilder logMessage = new StringBuilder("onProgressUpdate progress : ");
                String value = progress[0];
                LogUtil.logAppend(logMessage, value, logTag);
                try {
                    context.progressBar.setProgress(Integer.parseInt(value));
                    context.valueText.setText((value + "%"));
                    context.titleText.setText(context.getString(R.string.Downloading));
                    break;
                }
                catch (Exception e) {
                    e.getStackTrace();
                    break;
                }
            default:
                super.onProgressUpdate(objs);
        }
    }
}
