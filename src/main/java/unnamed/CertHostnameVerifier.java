package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * HttpAsyncTask's hostname check: a connection trusted through the bundled CA certificate passes,
 * any other goes through the platform's default verifier.
 */
public final class CertHostnameVerifier implements HostnameVerifier {
    public final String caCertificate;
    public final boolean useCaCert;

    public CertHostnameVerifier(String caCertificate, boolean useCaCert) {
        this.caCertificate = caCertificate;
        this.useCaCert = useCaCert;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return useCaCert && !caCertificate.isEmpty() || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
