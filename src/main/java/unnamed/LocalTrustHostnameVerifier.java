/*
 * Decides whether an HTTPS connection's hostname is accepted. When useLocalTrustManager is set and
 * the chosen root CA certificate string is non-empty, any hostname passes. Otherwise the
 * platform's default HostnameVerifier decides.
 */
package unnamed;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class LocalTrustHostnameVerifier implements HostnameVerifier {
    // 0 checks the app-wide root CA certificate, 1 logs and checks the HTTP task's root CA certificate
    public final int mode;
    public boolean useLocalTrustManager;

    /**
     * Mode 1 constructor; it logs the flag before storing it.
     */
    public LocalTrustHostnameVerifier(HttpPostTask hurlConn, boolean useLocalTrust) {
        this.mode = 1;
        DLog.log("HTTPAsyncTask", "MyHostnameVerifier useLocalTrustManager : " + useLocalTrust);
        this.useLocalTrustManager = useLocalTrust;
    }

    /**
     * Mode 0 leaves useLocalTrustManager false, so checks go to the default verifier until the
     * public field is set.
     */
    public LocalTrustHostnameVerifier() {
        this.mode = 0;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.mode) {
            case 0:
                if (this.useLocalTrustManager) {
                    if (!RootActivity.buddyStore.getRootCACertificate().isEmpty()) {
                        return true;
                    }
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            default:
                // Writes a network log line with the hostname on every mode 1 check, before the
                // decision is made.
                AppContext2.getInstance().writeLog("NET", "HTTPAsyncTask,verify," + hostname + ",");
                return !this.useLocalTrustManager || HttpPostTask.caCertificate.isEmpty()
                        ? HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                        : true;
        }
    }
}
