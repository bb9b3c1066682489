/*
 * Posts a request's JSON body over HTTP or HTTPS on a background thread. The status code, response
 * text and final scheme-plus-host go to the request's onResponse on the main thread.
 * doInBackground calls doProcess, which rebuilds the shared static SSLContext before each attempt,
 * and retries on failure. When the handshake fails on certificate path validation, the retries
 * trust only the configured CA certificate. The failed, responseCode and baseUrl fields are
 * written during the background work and read in onPostExecute.
 */
package unnamed;

import android.os.AsyncTask;

import com.lorletra.propttsdk.utils.DLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class HttpPostTask extends AsyncTask {
    /**
     * Holds the PEM text of a CA certificate. While it is empty, every context uses the default
     * trust managers even when local trust is requested.
     */
    public static String caCertificate = "";
    /**
     * Static and replaced by every initSslContext call. If both getInstance calls throw, the
     * previous value, possibly null, is kept.
     */
    public static SSLContext sslContext;
    public String baseUrl;
    /**
     * Becomes true only after the final fallback attempt in doInBackground has thrown.
     */
    public boolean failed;
    public EventCallbackBase request;
    /**
     * Holds the status of the last response read, including the one after a 302. It keeps its
     * previous value, 0 at first, when an attempt throws before any response.
     */
    public int responseCode;

    public static void initSslContext(boolean isLocalTrust) {
        try {
            // TLSv1.2 is tried first, and plain TLS is the fallback when that protocol is
            // unavailable.
            sslContext = SSLContext.getInstance("TLSv1.2");
            if (sslContext == null) {
                sslContext = SSLContext.getInstance("TLS");
            }
        } catch (Exception e) {
            try {
                sslContext = SSLContext.getInstance("TLS");
            } catch (Exception e2) {
                e2.printStackTrace();
                AppContext2.logger.write("NET", "HTTPAsyncTask,trustAllHosts," + e2.getMessage());
                ExceptionLogHelper.logException(e2, new StringBuilder("trustAllHosts Exception : "), "HTTPAsyncTask");
                return;
            }
        }
        try {
            // Without local trust or a CA certificate, the context is initialized with null
            // managers, which makes it use the platform's default key and trust managers.
            if (!isLocalTrust || caCertificate.isEmpty()) {
                sslContext.init(null, null, null);
                return;
            }
            // Trust the configured CA certificate instead of the system defaults
            ByteArrayInputStream pemData = new ByteArrayInputStream(caCertificate.getBytes());
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(pemData);
            // The key store starts empty and receives only the one "ca" entry, so a context built
            // here trusts that certificate alone.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            e.printStackTrace();
            AppContext2.logger.write("NET", "HTTPAsyncTask,trustAllHosts," + e.getMessage());
            ExceptionLogHelper.logException(e, new StringBuilder("trustAllHosts Exception : "), "HTTPAsyncTask");
        }
    }

    /**
     * Sends one POST and follows at most one 302 by hand. It returns the body on 200, the error
     * body on 412, and an empty buffer for any other status, while I/O failures propagate to the
     * caller. localCert selects the CA-only trust in initSslContext.
     */
    public final StringBuffer doProcess(boolean localCert) throws IOException {
        StringBuffer sb = new StringBuffer();
        URL url = new URL((String) request.urlRequest);
        initSslContext(localCert);
        DLog.log("HTTPAsyncTask", "handler.urlRequest : " + (String) request.urlRequest + " url : " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        AppContext2.logger.write("SYS", "HTTP,doProcess,openConnection,,");
        try {
        // Reads time out after 10 s and connects after 3 s. Automatic redirects are off so that a
        // 302 reaches the handling below.
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(3000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
        if (((String) request.urlRequest).startsWith("https")) {
            if (sslContext != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            ((HttpsURLConnection) connection).setHostnameVerifier((hostname, session) -> (localCert && !caCertificate.isEmpty()) || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));
            DLog.log("HTTPAsyncTask", "doProcess setHostnameVerifier success");
        }
        OutputStream output = connection.getOutputStream();
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
        // The body is the JSON object's text, written as UTF-8.
        bw.write(((JSONObject) request.requestBody).toString());
        AppContext2.logger.write("SYS", "HTTP,doProcess,write,,");
        bw.flush();
        bw.close();
        output.close();
        this.responseCode = connection.getResponseCode();
        AppContext2.logger.write("SYS", "HTTP,doProcess,responseCode," + this.responseCode);
        StringLogHelper.appendIntAndLog(new StringBuilder("HTTPAsyncTask responseCode : "), this.responseCode, "HTTPAsyncTask");
        // Redirects are followed manually so the body is posted again to the new location
        if (this.responseCode == 302) {
            initSslContext(localCert);
            String location = connection.getHeaderField("Location");
            // The Location header is resolved against the original URL, so a relative path keeps
            // the first host.
            URL redirectUrl = new URL(url, location);
            // Only a move from https to another scheme is refused, and an http request may be
            // redirected to https. A second 302 from the new location is not followed, which
            // leaves the buffer empty.
            if ("https".equalsIgnoreCase(url.getProtocol()) && !"https".equalsIgnoreCase(redirectUrl.getProtocol())) {
                connection.disconnect();
                throw new IOException("HTTPAsyncTask redirect to non-https location refused");
            }
            url = redirectUrl;
            DLog.log("HTTPAsyncTask", "newUrl : " + location + " url : " + url);
            AppContext2.logger.write("SYS", "HTTP,doProcess 302,newURL," + url.getHost());
            connection.disconnect();
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                if (sslContext != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                ((HttpsURLConnection) connection).setHostnameVerifier((hostname, session) -> (localCert && !caCertificate.isEmpty()) || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session));
            }
            OutputStream output2 = connection.getOutputStream();
            BufferedWriter bw2 = new BufferedWriter(new OutputStreamWriter(output2, "UTF-8"));
            bw2.write(((JSONObject) request.requestBody).toString());
            bw2.flush();
            bw2.close();
            output2.close();
            this.responseCode = connection.getResponseCode();
            AppContext2.logger.write("SYS", "HTTP,doProcess 302,responseCode," + this.responseCode);
        }
        if (this.responseCode == 200) {
            // Lines are joined without separators, so line breaks in the response are lost.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            reader.close();
        }
        // A 412 body is read from the error stream, so the caller still gets the server's text for
        // that status.
        if (this.responseCode == 412 && connection.getErrorStream() != null) {
            BufferedReader reader2 = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
            while (true) {
                String line2 = reader2.readLine();
                if (line2 == null) {
                    break;
                }
                sb.append(line2);
            }
            reader2.close();
        }
        } finally {
            // The connection is disconnected in every case, including when writing or reading
            // throws.
            connection.disconnect();
        }
        // baseUrl comes from the final URL after any redirect and keeps only the scheme and host,
        // dropping the port and path. It is not set when the attempt throws.
        this.baseUrl = url.getProtocol() + "://" + url.getHost();
        StringLogHelper.appendAndLog(new StringBuilder("newURL : "), this.baseUrl, "HTTPAsyncTask");
        return sb;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        StringBuffer sb = new StringBuffer();
        // failed starts false and becomes true only when the last fallback in a branch throws.
        this.failed = false;
        try {
            sb = doProcess(false);
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            DLog.log("HTTPAsyncTask", "HTTPAsyncTask doInBackground he.getMessage() : " + e.getMessage());
            AppContext2.logger.write("NET", "HTTPAsyncTask,doInBackground," + e.getMessage());
            try {
                // A certificate path failure is retried with the configured CA certificate
                if (e.getMessage().indexOf("java.security.cert.CertPathValidatorException") >= 0) {
                    try {
                        // A certificate path failure gets up to two attempts with the local CA.
                        // Any other handshake failure gets one more attempt with default trust.
                        sb = doProcess(true);
                        this.failed = false;
                    } catch (Exception e2) {
                        try {
                            AppContext2.logger.write("SYS", "HTTPAsyncTask,doInBackground,S2:" + e2.getMessage());
                            sb = doProcess(true);
                            this.failed = false;
                        } catch (Exception e3) {
                            AppContext2.logger.write("SYS", "HTTPAsyncTask,doInBackground,S3:" + e3.getMessage());
                            e3.printStackTrace();
                            this.failed = true;
                        }
                    }
                } else {
                    sb = doProcess(false);
                    this.failed = false;
                }
            } catch (Exception e4) {
                AppContext2.logger.write("SYS", "HTTPAsyncTask,doInBackground,S4:" + e4.getMessage());
                e4.printStackTrace();
                this.failed = true;
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            AppContext2.logger.write("SYS", "HTTPAsyncTask,doInBackground,O1:" + e5.getMessage());
            try {
                sb = doProcess(false);
                this.failed = false;
            } catch (Exception e6) {
                AppContext2.logger.write("SYS", "HTTPAsyncTask,doInBackground,O2:" + e6.getMessage());
                e6.printStackTrace();
                this.failed = true;
            }
        }
        // An empty string is returned when no attempt produced a 200 or 412 body.
        return sb.toString();
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        String str = (String) obj;
        super.onPostExecute(str);
        // baseUrl can be null here when every attempt threw before it was set.
        this.request.onResponse(this.failed, this.responseCode, str, this.baseUrl);
    }
}
