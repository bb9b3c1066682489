/*
 * Runs one HTTP request for an HTTPClient on a worker thread and hands the outcome back through
 * onResponse on the main thread. doInBackground calls doProcess. If the TLS handshake fails with a
 * CertPathValidatorException message, it retries with isS2 true, so trustAllHosts builds the
 * shared sslContext from the root CA text and MyHostnameVerifier accepts any hostname. doProcess
 * follows a single 302 by hand and stores responseCode and newURL in fields that onPostExecute
 * reads. rootCACertificate, sslContext and context are static, so each new task replaces them for
 * every task still running.
 */
package com.lorletra.propttsdk.network.http;

import android.content.Context;
import android.os.AsyncTask;

import com.lorletra.propttsdk.core.PTTController;
import com.lorletra.propttsdk.utils.DLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.ExceptionReporter;
import unnamed.LogHelper;

public class HTTPAsyncTask extends AsyncTask<Void, Integer, String> {
    static final String TAG = "HTTPAsyncTask";
    /**
     * Set by doInBackground: true only when the last attempt in its retry chain threw.
     */
    boolean isError;
    HTTPClient handler = null;
    /**
     * Protocol and host of the last URL contacted, with no path or port. It stays empty when
     * doProcess throws before its end.
     */
    private String newURL = "";
    boolean isVerify = false;
    /**
     * Certificate text parsed as X.509. When empty, both trustAllHosts and MyHostnameVerifier skip
     * the custom-CA path.
     */
    private static String rootCACertificate = "";

    public static Context context;

    public HTTPAsyncTask(HTTPClient self, String certificate, Context ctx) {
        handler = self;
        rootCACertificate = certificate;
        context = ctx;
    }

    public static String getRootCACertificate() {
        return rootCACertificate;
    }


    /**
     * Performs one request, opening a second connection if the first answer is 302. isS2 selects
     * the trust material in trustAllHosts and the hostname rule in MyHostnameVerifier. Codes other
     * than 200 and 412 return an empty buffer. IOExceptions, including SSLHandshakeException,
     * propagate so doInBackground can choose a retry.
     */
    private StringBuffer doProcess(boolean isS2) throws IOException {
        StringBuffer sb = new StringBuffer();
        URL url = new URL(handler.urlRequest);
        // Rebuilds the static sslContext to match isS2. This must happen before its socket factory
        // is taken below.
        trustAllHosts(isS2);
        DLog.log(TAG, "handler.urlRequest : " + handler.urlRequest + " url : " + url);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        PTTController.getInstance().writeLog("SYS", "HTTP,doProcess,openConnection,," );
        try {

        urlConnection.setReadTimeout(10000);
        urlConnection.setConnectTimeout(3000);
        urlConnection.setRequestMethod(handler.method);
        urlConnection.setDoInput(true);
        // Output is enabled because the body is always written below, whatever handler.method
        // holds.
        urlConnection.setDoOutput(true);
        // Redirects are not followed automatically, so a 302 reaches the code below and is resent
        // with the same method and body.
        urlConnection.setInstanceFollowRedirects(false);

        urlConnection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");

        if (handler.urlRequest.startsWith("https")) {
            // A null sslContext leaves the platform's default socket factory in place.
            if (sslContext != null)
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());

            ((HttpsURLConnection) urlConnection).setHostnameVerifier(new MyHostnameVerifier(isS2));
            DLog.log(TAG, "doProcess setHostnameVerifier success");
        }


        // Getting the output stream opens the connection, so the TLS handshake and any
        // SSLHandshakeException happen here.
        OutputStream os = urlConnection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        // A null body throws NullPointerException, which doInBackground catches like any other
        // failure.
        writer.write(handler.body.toString());

        PTTController.getInstance().writeLog("SYS", "HTTP,doProcess,write,," );

        writer.flush();
        writer.close();
        os.close();

        BufferedReader in;
        // Kept in a field so onPostExecute can report it. After a failure it holds the last code
        // read, or 0.
        responseCode = urlConnection.getResponseCode();
        PTTController.getInstance().writeLog("SYS", "HTTP,doProcess,responseCode," + responseCode );
        DLog.log(TAG, "HTTPAsyncTask responseCode : " + responseCode);

        // Only one 302 is followed. Other 3xx codes, or a second 302, end with an empty body.
        if(responseCode == 302){
            trustAllHosts(isS2);

            String newUrl = urlConnection.getHeaderField("Location");
            // Resolving against the current URL lets a path-only Location header keep the original
            // protocol, host and port.
            url = new URL(url, newUrl);
            DLog.log(TAG, "newUrl : " + newUrl + " url : " + url);

            PTTController.getInstance().writeLog("SYS", "HTTP,doProcess 302,newURL," + url.getHost() );

            urlConnection.disconnect();
            // The new connection repeats the first one's settings, except
            // setInstanceFollowRedirects, which stays at its default.
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(3000);
            urlConnection.setRequestMethod(handler.method);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            urlConnection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");

            // The redirect target's protocol is checked, not handler.urlRequest, because a
            // redirect can switch between http and https.
            if ("https".equals(url.getProtocol())) {
                if (sslContext != null) {
                    ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(new MyHostnameVerifier(isS2));
            }

            os = urlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(handler.body.toString());
            writer.flush();
            writer.close();
            os.close();
            responseCode = urlConnection.getResponseCode();
            PTTController.getInstance().writeLog("SYS", "HTTP,doProcess 302,responseCode," + responseCode );
        }

        String line;
        // Lines are appended without separators, so line breaks in the response are dropped.
        if(responseCode == 200) {
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
        }

        // A 412 body is read from the error stream, since getInputStream throws for error codes.
        if(responseCode == 412) {
            in = new BufferedReader(new InputStreamReader(urlConnection.getErrorStream()));
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
        }


        } finally {
            // Closes whichever connection is current, which is the second one after a redirect,
            // even when a step throws.
            urlConnection.disconnect();
        }

        // Reached only when no exception escaped the try block.
        newURL = url.getProtocol() + "://" + url.getHost();
        DLog.log(TAG, "newURL : " + newURL);

        return sb;
    }

    /**
     * Each HTTPS connection in doProcess gets one of these, built with the same isS2 flag passed
     * to trustAllHosts.
     */
    public class MyHostnameVerifier implements HostnameVerifier {
        boolean useLocalTrustManager = false;

        public MyHostnameVerifier(boolean s2) {
            DLog.log(TAG, "MyHostnameVerifier useLocalTrustManager : " + s2);
            useLocalTrustManager = s2;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            isVerify = true;
            PTTController.getInstance().writeLog("NET", "HTTPAsyncTask,verify," + hostname + ","  );
            // When the local CA is in use, every hostname is accepted; otherwise the platform
            // default verifier decides.
            if (useLocalTrustManager && !getRootCACertificate().isEmpty()) {
                return true;
            }
            HostnameVerifier hv =
                    HttpsURLConnection.getDefaultHostnameVerifier();
            return hv.verify(hostname, session);


        }
    }

    private static X509TrustManager standardTrustManager = null;

    /**
     * Probes urlStr with a context that trusts only rootCA and does not touch the static
     * sslContext. Returns true once the output stream opens, meaning the connection and handshake
     * succeeded. Returns false on any exception; handshake failures return silently, others are
     * reported.
     */
    public static boolean isServerTrusted(String urlStr, String rootCA) {
        HttpsURLConnection urlConnection;
        try {

            URL url = new URL(urlStr);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    DLog.log(TAG, "isServerTrusted verify : ");
                    return true;//verify always returns true, which could cause insecure network traffic due to trusting TLS/SSL server certificates for wrong hostnames
                }
            });

            SSLContext context = createSslContext(rootCA);
            urlConnection.setSSLSocketFactory(context.getSocketFactory());

            urlConnection.setRequestMethod("GET");
            // Opening the output stream below forces the connection, which is the whole probe:
            // nothing is written or read.
            urlConnection.setDoOutput(true);

            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.flush();
            out.close();
            urlConnection.disconnect();
            return true;
        } catch (SSLHandshakeException e) {
        } catch (Exception e) {
            DLog.log(TAG, "isServerTrusted Exception : " + e.getMessage());
            ExceptionReporter.report(e);
        }
        return false;
    }

    private static SSLContext sslContext = null;

    /**
     * Builds a TLS context whose trust managers accept only chains leading to the single
     * certificate in ksString. It is stored under its subject name in an in-memory key store.
     * Throws if the text does not parse as a certificate.
     */
    private static SSLContext createSslContext(String ksString) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        InputStream in = new ByteArrayInputStream(ksString.getBytes());
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(in);
        String alias = certificate.getSubjectX500Principal().getName();

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty key store, and setCertificateEntry throws KeyStoreException
        // on one that was never loaded.
        keyStore.load(null);
        keyStore.setCertificateEntry(alias, certificate);

        // Create a TrustManager that trusts the CAs in our KeyStore
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(keyStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, trustManagers, null);
        return sslContext;
    }

    /**
     * Replaces the static sslContext shared by all tasks. With s2 and a non-empty root CA it
     * trusts only that CA; otherwise init with null trust managers uses the platform defaults.
     * Exceptions are logged and not rethrown, so sslContext keeps whatever was last assigned.
     */
    private static void trustAllHosts(boolean s2) {
        try {

            try {
                // TLSv1.2 is requested first, falling back to the generic TLS name if that lookup
                // throws.
                sslContext = SSLContext.getInstance("TLSv1.2");
            } catch (Exception e) {
                sslContext = SSLContext.getInstance("TLS");
            }

            if (sslContext == null)
                sslContext = SSLContext.getInstance("TLS");

            if (s2 && !getRootCACertificate().isEmpty()) {
                InputStream in = new ByteArrayInputStream(getRootCACertificate().getBytes());
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(in);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);

                // A fixed alias is enough because the key store holds only this entry.
                keyStore.setCertificateEntry("ca", certificate);
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keyStore);
                sslContext.init(null, tmf.getTrustManagers(), null);
            } else
                sslContext.init(null, null, null);

        } catch (Exception e) {

            e.printStackTrace();

            PTTController.getInstance().writeLog("NET", "HTTPAsyncTask,trustAllHosts," + e.getMessage() );

            LogHelper.logError(e, new StringBuilder("trustAllHosts Exception : "), TAG);
        }
    }

    /**
     * Stays 0 if no response code was ever read.
     */
    int responseCode = 0;

    @Override
    public String doInBackground(Void... params) {
        StringBuffer sb = new StringBuffer();


        isError = false;
        try {
            sb = doProcess(false);
        } catch (SSLHandshakeException he) {
            he.printStackTrace();
            DLog.log(TAG, TAG + " doInBackground he.getMessage() : " + he.getMessage());
            PTTController.getInstance().writeLog("NET", "HTTPAsyncTask,doInBackground," + he.getMessage() );
            try {
                // A null message throws NullPointerException here, which the outer handler logs as
                // S4 and turns into isError true.
                if (he.getMessage().indexOf("java.security.cert.CertPathValidatorException") >= 0) {
                    try {
                        sb = doProcess(true);
                        isError = false;
                    } catch (Exception e1) {
                        try {
                            PTTController.getInstance().writeLog("SYS", "HTTPAsyncTask,doInBackground,S2:" + e1.getMessage() );
                            sb = doProcess(true);
                            isError = false;
                        }
                        catch (Exception e){
                            PTTController.getInstance().writeLog("SYS", "HTTPAsyncTask,doInBackground,S3:" + e.getMessage() );
                            e.printStackTrace();
                            isError = true;
                        }
                    }
                } else {
                    sb = doProcess(false);
                    isError = false;
                }
            } catch (Exception e2) {
                PTTController.getInstance().writeLog("SYS", "HTTPAsyncTask,doInBackground,S4:" + e2.getMessage() );
                e2.printStackTrace();
                isError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PTTController.getInstance().writeLog("SYS", "HTTPAsyncTask,doInBackground,O1:" + e.getMessage() );
            try {
                sb = doProcess(false);
                isError = false;
            } catch (Exception e1) {
                PTTController.getInstance().writeLog("SYS", "HTTPAsyncTask,doInBackground,O2:" + e1.getMessage() );
                e1.printStackTrace();
                isError = true;
            }
        }
        return sb.toString();
    }

    @Override
    public void onPostExecute(String results) {
        super.onPostExecute(results);
        handler.onResponse(isError, responseCode, results, newURL);
    }
}
