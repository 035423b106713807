/*
 * Helpers for chain checks: one converts an Android SslCertificate to an X509Certificate through
 * its saved state bundle, and one verifies a certificate against its issuer.
 */
@file:JvmName("PrenlySSLConfigurationKt")

package se.synenia.media.reader.base.ssl

import android.net.http.SslCertificate

import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

internal fun SslCertificate.toX509Certificate(): X509Certificate {
    val bundle = SslCertificate.saveState(this)
    val bytes = bundle.getByteArray("x509-certificate")
    return CertificateFactory.getInstance("X.509").generateCertificate(bytes?.inputStream()) as X509Certificate
}

internal fun validate(cert: Certificate, issuerCertificate: Certificate) {
    if (issuerCertificate is X509Certificate) {
        issuerCertificate.checkValidity()
    }
    if (cert is X509Certificate) {
        cert.checkValidity()
    }
    // The validity checks run first and throw on expired or not-yet-valid certificates; verify
    // throws if the issuer's key did not sign cert.
    cert.verify(issuerCertificate.publicKey)
}
