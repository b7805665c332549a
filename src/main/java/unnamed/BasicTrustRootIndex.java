/*
 * Finds a certificate's issuer among a fixed set of CA certificates. The constructor groups the
 * CAs by subject name. findIssuer looks up the certificate's issuer name in that grouping and
 * returns the first CA whose public key verifies the certificate's signature.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * A {@link TrustRootIndex} implementation backed by an in-memory {@link Map} of {@code
 * getSubjectX500Principal()} values to {@code X509Certificate} objects.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {
    /**
     * Built once in the constructor; insertion-ordered, so candidates are tried in the order the
     * CAs were passed.
     */
    public final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts;

    public BasicTrustRootIndex(X509Certificate... caCerts) {
        Preconditions2.checkParameterIsNotNull(caCerts, "caCerts");
        // Map each CA's subject to its certificates; a subject may have several.
        Map<X500Principal,Set<X509Certificate>> subjectToCaCerts = new LinkedHashMap<>();
        // An empty array gives an empty map, so findIssuer then always returns null. A certificate
        // passed twice is stored once, because the set drops equal entries.
        for (X509Certificate caCert : caCerts) {
            X500Principal subject = caCert.getSubjectX500Principal();
            Preconditions2.checkExpressionValueIsNotNull(subject, "caCert.subjectX500Principal");
            Set<X509Certificate> subjectCaCerts = subjectToCaCerts.get(subject);
            if (subjectCaCerts == null) {
                subjectCaCerts = new LinkedHashSet<>();
                subjectToCaCerts.put(subject, subjectCaCerts);
            }
            subjectCaCerts.add(caCert);
        }
        this.subjectToCaCerts = subjectToCaCerts;
    }

    /**
     * Name matching alone is not enough, since two CAs can share a subject. Each candidate's key
     * is tried in turn. Null is returned when no CA has the issuer's name or when no candidate's
     * key verifies the signature.
     */
    @Override public X509Certificate findIssuer(X509Certificate cert) {
        Preconditions2.checkParameterIsNotNull(cert, "cert");
        X500Principal issuer = cert.getIssuerX500Principal();
        Set<X509Certificate> caCerts = subjectToCaCerts.get(issuer);
        if (caCerts == null) return null;
        for (X509Certificate caCert : caCerts) {
            try {
                cert.verify(caCert.getPublicKey());
                return caCert;
            } catch (Exception e) {
                // The signature is invalid. Try the next possible issuer's public key.
            }
        }
        return null;
    }

    /**
     * Equality and hashCode both depend only on the subject-to-certificates map, so the two stay
     * consistent.
     */
    @Override public boolean equals(Object other) {
        return other == this
                || (other instanceof BasicTrustRootIndex
                && Preconditions2.areEqual(((BasicTrustRootIndex) other).subjectToCaCerts, subjectToCaCerts));
    }

    @Override public int hashCode() {
        return subjectToCaCerts.hashCode();
    }
}
