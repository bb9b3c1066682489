/*
 * Runs one POST for a ChannelRequest on a background thread and reports the outcome to the
 * provider's callback, cast to CapacityChecks. doInBackground first calls sendRequest with the
 * platform's default trust setup. When the TLS handshake fails on certificate path validation, it
 * retries twice with a keystore built from the PEM text in caCertificate. sendRequest writes the
 * body as UTF-8 XML, follows one 302 by hand, reads the body only on 200, stores the status in
 * responseCode and rewrites provider.serverAddress from the final URL. Failures post code 300 to
 * the main thread and return null; otherwise onPostExecute passes responseCode and the body text
 * to the callback.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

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
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * <p>AsyncTask 발생.</p>
 * <p>http 요청을 수행한다.</p>
 *
 */
public final class HttpAsyncTask extends AsyncTask<Void, Void, String> {
    /**
     * The Provider.
     */
    public final ProPttClient provider;
    /**
     * The Context.
     */
    public Context context;
    /**
     * Supplies url, body and requestType; onPostExecute reports through its provider field, while
     * the failure paths use this task's provider.
     */
    public final ChannelRequest request;
    /**
     * PEM text of one X.509 certificate, or empty from the second constructor, in which case
     * sendRequest builds no custom keystore even when asked to.
     */
    public final String caCertificate;
    /**
     * Written by sendRequest on the worker thread and read in onPostExecute; after a 302 it holds
     * the redirect target's status, and it stays 0 if no status was read.
     */
    public int responseCode = 0;

    /**
     * Instantiates a new Http async task.
     *
     * @param context  the context
     * @param provider the provider
     * @param request  the request
     */
    public HttpAsyncTask(ProPttClient provider, ChannelRequest request, Context context) {
        this.provider = provider;
        this.caCertificate = "-----BEGIN CERTIFICATE-----\n" +
                "MIIDhzCCAm8CCQDrL3ZM0widljANBgkqhkiG9w0BAQsFADCBhzELMAkGA1UEBhMC\n" +
                "S1IxDjAMBgNVBAgMBVNlb3VsMQ4wDAYDVQQHDAVTZW91bDESMBAGA1UECgwJSU1Q\n" +
                "VFQgSW5jMQ4wDAYDVQQLDAVTYWxlczEXMBUGA1UEAwwOUHJvUFRUMiBSb290Q0Ex\n" +
                "GzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNvbTAgFw0yMDA4MTMwNDM3MzRaGA8y\n" +
                "MTIwMDcyMDA0MzczNFowgYAxCzAJBgNVBAYTAktSMQ4wDAYDVQQIDAVTZW91bDEO\n" +
                "MAwGA1UEBwwFU2VvdWwxEjAQBgNVBAoMCUlNUFRUIEluYzEOMAwGA1UECwwFU2Fs\n" +
                "ZXMxEDAOBgNVBAMMB1Byb1BUVDIxGzAZBgkqhkiG9w0BCQEWDGNzQGltcHR0LmNv\n" +
                "bTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBALK5J6xauxSf1gFw4MmV\n" +
                "eT1Nbt8JphzrC1SR+fLUiqjP4Y73jhwK6w+F3OjzeOPe+ADdcXn9r1Wv4tgpjbQq\n" +
                "wS9RwpaKSmT7TzDfBa8w7p7ST69EQyqTrJwc2Ad/tB9NnNb26GSfD7jCwvR+J9J8\n" +
                "le9q6MhCutY0NQgXzJIgJhuzfJrx5ODzQskxU3IgRAHzKUXm8GJBkmaRteWHsiIt\n" +
                "+Kc8uHwQ3pcdR9q2cbhQUbFmICmXpzQleXKHtdiJ2Gma2b2SyWGm2qYgnhV1XJW1\n" +
                "AIdlnCulna32pzgrb1Yluo8jeXd8ZZVlWIIVOE7aV8DYgM4RSD1G1E+ZenN5dHdl\n" +
                "QDkCAwEAATANBgkqhkiG9w0BAQsFAAOCAQEAJRyh1O8IoJ1EV27Lxznp8Gwukkz1\n" +
                "mViZsUn/iArjGHF1ELcIzLYd9UKUMMhPkZ1nAOsAtJh0qVhUxsrhUfuS55/Selsf\n" +
                "lVfneV6JuW09jPyDuMgrET7MHhOiuDnJGRjvV8HWydpll7eeBkPIZsvnh+YLBMjx\n" +
                "l0n12cqLN7n+AxMzoMAutDMqZl/uHW6FDQt0H4NKQxtnV9h2cJgUDu+dvWX8mBrA\n" +
                "MD+Ii11QnppaTWN1KYokrpr9gYQbaVR5TSOnbgqqJUjaaOS6D70V8lsRP1Ki9XiY\n" +
                "iNTCwFHWEh9CpPOxHVw5ycH++IcbORrQypRzZDVHOiWfUNByvJVYqvH01A==\n" +
                "-----END CERTIFICATE-----";
        this.request = request;
        this.context = context;
    }

    /**
     * Leaves context null and caCertificate empty, so any certificate retry repeats the
     * default-trust request.
     */
    public HttpAsyncTask(ProPttClient provider, ChannelRequest request) {
        this.provider = provider;
        this.caCertificate = "";
        this.request = request;
    }

    @Override
    public final String doInBackground(Void... voids) {
        // Gives the final toString a value; each successful sendRequest call replaces it.
        StringBuffer sb = new StringBuffer();
        try {
            sb = sendRequest(false);
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            try {
                // Only certificate path failures lead to the bundled-certificate retries; any
                // other handshake failure gets one more default-trust attempt. A handshake
                // exception with no message makes indexOf throw, and the catch below then reports
                // network not available.
                if (e.getMessage().indexOf("java.security.cert.CertPathValidatorException") >= 0) {
                    // Two attempts with the bundled CA certificate before reporting the failure
                    try {
                        sb = sendRequest(true);
                    } catch (Exception e2) {
                        try {
                            sb = sendRequest(true);
                        } catch (Exception e3) {
                            e3.printStackTrace();

                            // Failures go to the callback on the main thread with code 300;
                            // the null result then keeps onPostExecute from reporting again.
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            // A zero delay still queues the Runnable on the main looper, so the
                            // callback runs on the main thread rather than on the worker.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // All three branches report the same code and message, so the
                                    // request type does not change this outcome.
                                    if (request.requestType == ChannelRequest.REQUEST_TYPE_REGISTER) {
                                        ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE);
                                    } else if (request.requestType == ChannelRequest.REQUEST_TYPE_UNREGISTER) {
                                        ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE);
                                    } else {
                                        ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE);
                                    }
                                }
                            }, 0);
                            return null;
                        }
                    }
                } else {
                    // A failure of this second plain attempt falls to the catch below.
                    sb = sendRequest(false);
                }
            } catch (Exception e1) {
                e1.printStackTrace();

                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (request.requestType == ChannelRequest.REQUEST_TYPE_REGISTER) {
                            ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE);
                        } else if (request.requestType == ChannelRequest.REQUEST_TYPE_UNREGISTER) {
                            ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE);
                        } else {
                            ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE);
                        }
                    }
                }, 0);
                return null;
            }
        } catch (Exception e) {
            // Reached by failures other than a handshake failure, such as an IOException or a
            // malformed URL. These are reported with the undefined-issue message instead of the
            // network one.
            e.printStackTrace();

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (request.requestType == ChannelRequest.REQUEST_TYPE_REGISTER) {
                        ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_UNDEFINED_ISSUE_MESSAGE); // 정의되지 않은 통신
                    } else if (request.requestType == ChannelRequest.REQUEST_TYPE_UNREGISTER) {
                        ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_UNDEFINED_ISSUE_MESSAGE); // 정의되지 않은 통신
                    } else {
                        ((CapacityChecks) provider.callback).onResult(300, ResponseErrorParser.CLIENT_ERROR_NETWORK_UNDEFINED_ISSUE_MESSAGE); // 정의되지 않은 통신
                    }
                }
            }, 0);
            return null;
        }

        // Empty when the response was not 200.
        return sb.toString();
    }

    /**
     * Returns the response lines joined with no separators, or an empty buffer for any status but
     * 200. I/O and URL errors propagate to doInBackground.
     */
    public final StringBuffer sendRequest(boolean useCaCert) throws IOException {
        StringBuffer sb = new StringBuffer();
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext context;
            try {
                // If TLSv1.2 is not offered, getInstance throws and the catch falls back to
                // generic TLS.
                context = SSLContext.getInstance("TLSv1.2");

                if (context == null) {
                    context = SSLContext.getInstance("TLS");
                }
            } catch (Exception e) {
                context = SSLContext.getInstance("TLS");
            }

            // useCaCert with an empty certificate string falls to the default-trust branch.
            if (useCaCert && !caCertificate.isEmpty()) {
                // Load the bundled CA certificate
                ByteArrayInputStream is = new ByteArrayInputStream(caCertificate.getBytes());
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate caCert = (X509Certificate) cf.generateCertificate(is);


                // Create a KeyStore containing our trusted CAs
                KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null, null) creates an empty keystore, which the next line fills with the
                // single certificate under alias ca.
                keystore.load(null, null);
                keystore.setCertificateEntry("ca", caCert);

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(keystore);

                // Null key managers mean no client certificate is offered, and the trust managers
                // validate server chains against this keystore alone.
                context.init(null, tmf.getTrustManagers(), null);
            } else {
                context.init(null, null, new SecureRandom());
            }
            // Used by this request's connections only. If building the context fails, the error is
            // only printed and they use the default socket factory.
            socketFactory = context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A malformed URL throws here, before any connection is opened.
        URL url = new URL(request.url);

        DLog.log("ProPTTExtClient", "handler.urlRequest : " + request.url + " url : " + url);
        // The try below ensures disconnect, but the server address update after it runs only when
        // no exception escaped.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
        // Values are milliseconds: 5 seconds to read, 10 seconds to connect.
        conn.setReadTimeout(5000);
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        // 302 redirect 되면 새로 ssl context 만들어야 함 그래서 false로 쳐 놓고 302 redirect 따로 처리.
        conn.setInstanceFollowRedirects(false);
        conn.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
        // The verifier receives the same certificate and flag that chose the trust store.
        // A plain http server (KEY_USE_SSL off) gets no hostname check, as in the SDK's HttpPostTask.
        if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setHostnameVerifier(new CertHostnameVerifier(caCertificate, useCaCert));
        if (conn instanceof HttpsURLConnection && socketFactory != null) ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);

        // The body is written and the streams closed before the status is requested;
        // getResponseCode then blocks until a status arrives or the read timeout expires.
        OutputStream os = conn.getOutputStream();
        BufferedWriter osw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        osw.write(request.body.toString());
        DLog.log("ProPTTExtClient", "body : " + request.body.toString());
        osw.flush();
        osw.close();
        os.close();

        responseCode = conn.getResponseCode();
        LogHelper.appendAndLog(new StringBuilder("HTTPAsyncTask responseCode : "), responseCode, "ProPTTExtClient");

        // Only one redirect is followed; a 302 from the target stays in responseCode and yields an
        // empty body.
        if (responseCode == 302) {
            try {
                SSLContext redirectSSL;
                try {
                    redirectSSL = SSLContext.getInstance("TLSv1.2");

                    if (redirectSSL == null) {
                        redirectSSL = SSLContext.getInstance("TLS");
                    }
                } catch (Exception e) {
                    redirectSSL = SSLContext.getInstance("TLS");
                }

                // The redirect context gets default trust managers whatever useCaCert was, while
                // the hostname verifier below still receives the flag.
                redirectSSL.init(null, null, new SecureRandom());
                socketFactory = redirectSSL.getSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String newUrl = conn.getHeaderField("Location");
            url = new URL(url, newUrl);
            DLog.log("ProPTTExtClient", "newUrl : " + newUrl + " url : " + url);

            // The first connection is closed, and a new one is opened with the same settings,
            // headers and body as the original request.
            conn.disconnect();
            conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
            if (conn instanceof HttpsURLConnection) ((HttpsURLConnection) conn).setHostnameVerifier(new CertHostnameVerifier(caCertificate, useCaCert));
            if (conn instanceof HttpsURLConnection && socketFactory != null) ((HttpsURLConnection) conn).setSSLSocketFactory(socketFactory);

            os = conn.getOutputStream();
            osw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            osw.write(request.body.toString());
            DLog.log("ProPTTExtClient", "body : " + request.body.toString());
            osw.flush();
            osw.close();
            os.close();

            responseCode = conn.getResponseCode();
            LogHelper.appendAndLog(new StringBuilder("HTTPAsyncTask redirect responseCode : "), responseCode, "ProPTTExtClient");
        }

        // 응답을 읽는다.
        if (responseCode == HttpsURLConnection.HTTP_OK) { // 정상 호출 200
            // With no charset given, InputStreamReader uses the platform default; readLine strips
            // line breaks, so a multi-line reply comes back as one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

            DLog.log("ProPTTExtClient", "response : " + sb.toString());
        }

        } finally {
            // Covers whichever connection conn refers to, the redirect's included.
            conn.disconnect();
        }

        int port = ((PttRepository) provider.audioManager).isUseSsl() ? 8080 : 8088;
        provider.serverAddress = String.format("%s://%s:%d", url.getProtocol(), url.getHost(), port);
        DLog.log("ProPTTExtClient", "HTTPAsyncTask redirect provisionServerURI : " + provider.serverAddress);

        return sb;
    }

    @Override
    public final void onPostExecute(String str) {
        // Runs on the main thread with the string doInBackground returned.
        super.onPostExecute(str);
        // A failure was already reported with code 300.
        if (str == null) return;
        // Every case, default included, passes the same status and body, so requestType does not
        // change what is reported.
        switch (request.requestType) {
            case 0:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 1:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 2:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 3:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 4:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 5:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 6:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 7:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 8:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 9:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            case 10:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
            default:
                ((CapacityChecks) request.provider.callback).onResult(responseCode, str);
                break;
        }
    }
}
