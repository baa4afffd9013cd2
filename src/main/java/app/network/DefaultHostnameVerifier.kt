package app.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

// checks the host name with the platform's default verifier
class DefaultHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        // A null host name or session fails verification instead of reaching the default verifier.
        return hostname != null && session != null &&
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
    
}
