package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Adapter that inspects and configures TLS extensions of an [SSLSocket].
 */
interface TlsSocketAdapter {
    fun isSupported(sslSocket: SSLSocket): Boolean
    fun supportsAlpn(): Boolean

    /**
     * The nullable return means callers must handle the case where no protocol was selected.
     */
    fun selectedProtocol(sslSocket: SSLSocket): String?

    fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String,
        protocols: List<Protocol>
    )
}
