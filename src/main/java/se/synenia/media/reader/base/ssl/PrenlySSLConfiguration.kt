/*
 * Walks a certificate's issuer chain up through the trust manager's accepted issuers. It returns
 * true once it reaches a trusted self-issued root, and false when an issuer is missing or any
 * check throws.
 */
package se.synenia.media.reader.base.ssl

import android.net.http.SslCertificate

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

import unnamed.LogTree

data class PrenlySSLConfiguration(val sslContext: SSLContext, val trustManager: X509TrustManager) {
	fun validateSslCertificateChain(sslCertificate: SslCertificate): Boolean {
		return try {
			sslCertificate.issuedBy.cName
			LogTree.log()
			// The issuer is matched by common name only: it is the first accepted issuer whose
			// subject CN equals this certificate's issuer CN.
			val issuerCertificate = trustManager.acceptedIssuers.firstOrNull {
				val issuer = SslCertificate(it)
				issuer.issuedTo.cName == sslCertificate.issuedBy.cName
			}
			if (issuerCertificate != null) {
				validate(sslCertificate.toX509Certificate(), issuerCertificate)
				// An expired certificate or a bad signature makes validate throw, which lands in
				// the catch; a match whose issuer and subject are the same ends the recursion.
				if (issuerCertificate.issuerDN.name == issuerCertificate.subjectDN.name) {
					LogTree.log()
					true
				} else {
					LogTree.log()
					validateSslCertificateChain(SslCertificate(issuerCertificate))
				}
			} else {
				false
			}
		} catch (t: Throwable) {
			sslCertificate.issuedBy.cName
			LogTree.logError()
			false
		}
	}
}
