package com.allenex.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Certificates for the stand-in server, made with the JDK alone: a throw-away certificate
 * authority and a server certificate it signs for every host name of {@link Hosts}. The DER
 * encoding is written by hand (RSA 2048, SHA256withRSA, X.509 v3 with basicConstraints, keyUsage,
 * extKeyUsage serverAuth and subjectAltName). The authority is then made trusted JVM-wide: a
 * PKCS12 trust store (the JDK's own cacerts plus the authority) is written to a temp file and
 * named in javax.net.ssl.trustStore, which every TrustManagerFactory initialised afterwards reads
 * (that is what OkHttp 3.14's default client does when it is built); the default SSLContext and
 * HttpsURLConnection's default socket factory are replaced too, for code that took them earlier.
 */
final class TlsSetup {

    static final String TRUST_PASSWORD = "changeit";

    final X509Certificate caCert;
    final X509Certificate serverCert;
    final SSLContext serverContext;
    final SSLContext clientContext;
    final File trustStoreFile;

    private TlsSetup(X509Certificate caCert, X509Certificate serverCert, SSLContext serverContext,
                     SSLContext clientContext, File trustStoreFile) {
        this.caCert = caCert;
        this.serverCert = serverCert;
        this.serverContext = serverContext;
        this.clientContext = clientContext;
        this.trustStoreFile = trustStoreFile;
    }

    /**
     * The JDK's TLS builds its table of EC groups once, through whatever AlgorithmParameters
     * provider is first; with Conscrypt first that fails for good. Building it with the JDK's
     * providers first keeps HttpsURLConnection and other JDK TLS users working in Robolectric.
     */
    static void warmUpJdkTls() {
        Provider[] providers = Security.getProviders();
        if (providers.length == 0 || !"Conscrypt".equals(providers[0].getName())) {
            try {
                Class.forName("sun.security.ssl.NamedGroup", true, null);
            } catch (Throwable ignored) {
                // not this JDK's layout
            }
            return;
        }
        Provider conscrypt = providers[0];
        synchronized (Security.class) {
            Security.removeProvider(conscrypt.getName());
            try {
                Class.forName("sun.security.ssl.NamedGroup", true, null);
            } catch (Throwable ignored) {
                // already failed earlier, or another JDK layout
            } finally {
                Security.insertProviderAt(conscrypt, 1);
            }
        }
    }

    static TlsSetup create(List<String> dnsNames) throws Exception {
        warmUpJdkTls();
        SecureRandom random = new SecureRandom();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048, random);
        KeyPair caKeys = kpg.generateKeyPair();
        KeyPair serverKeys = kpg.generateKeyPair();

        long now = System.currentTimeMillis();
        Date notBefore = new Date(now - 24L * 3600 * 1000);
        Date notAfter = new Date(now + 5L * 365 * 24 * 3600 * 1000);

        byte[] caName = name("Stand-in test CA");
        byte[] caExt = Der.seq(
                extension("2.5.29.19", true, Der.seq(Der.bool(true))),
                extension("2.5.29.15", true, Der.bitString(new byte[]{0x06}, 1)));
        X509Certificate ca = sign(new BigInteger(64, random).abs().add(BigInteger.ONE), caName, caName,
                notBefore, notAfter, caKeys.getPublic(), caKeys.getPrivate(), caExt);

        List<byte[]> sans = new ArrayList<>();
        for (String dns : dnsNames) {
            sans.add(Der.tlv(0x82, dns.getBytes(StandardCharsets.US_ASCII)));
        }
        sans.add(Der.tlv(0x87, InetAddress.getByName("127.0.0.1").getAddress()));
        byte[] serverExt = Der.seq(
                extension("2.5.29.19", true, Der.seq()),
                extension("2.5.29.15", true, Der.bitString(new byte[]{(byte) 0xA0}, 5)),
                extension("2.5.29.37", false, Der.seq(Der.oid("1.3.6.1.5.5.7.3.1"))),
                extension("2.5.29.17", false, Der.seq(sans.toArray(new byte[0][]))));
        X509Certificate server = sign(new BigInteger(64, random).abs().add(BigInteger.ONE), caName,
                name(dnsNames.isEmpty() ? "localhost" : dnsNames.get(0)), notBefore, notAfter,
                serverKeys.getPublic(), caKeys.getPrivate(), serverExt);

        // server side: the JDK's provider, or Conscrypt when it was put first (Robolectric does):
        // then the JDK's TLS may no longer initialise (its EC group table trips over Conscrypt)
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        char[] pw = TRUST_PASSWORD.toCharArray();
        keyStore.setKeyEntry("server", serverKeys.getPrivate(), pw, new Certificate[]{server, ca});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, pw);
        Provider first = Security.getProviders()[0];
        SSLContext serverContext = "Conscrypt".equals(first.getName())
                ? SSLContext.getInstance("TLS", first) : SSLContext.getInstance("TLS", "SunJSSE");
        serverContext.init(kmf.getKeyManagers(), null, random);

        // trust: the JDK's authorities plus ours
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            try (InputStream in = new FileInputStream(cacerts)) {
                KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
                jdk.load(in, null);
                for (Enumeration<String> e = jdk.aliases(); e.hasMoreElements(); ) {
                    String alias = e.nextElement();
                    if (jdk.isCertificateEntry(alias)) {
                        trust.setCertificateEntry(alias, jdk.getCertificate(alias));
                    }
                }
            } catch (Exception ignored) {
                // an unreadable cacerts only means the JDK's authorities are left out
            }
        }
        trust.setCertificateEntry("stand-in-test-ca", ca);
        File file = File.createTempFile("stand-in-truststore", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, pw);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), random);
        return new TlsSetup(ca, server, serverContext, clientContext, file);
    }

    /** Makes the JVM trust the authority: system properties first, then the defaults already built. */
    void installTrust() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", trustStoreFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(clientContext);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    private static byte[] extension(String oid, boolean critical, byte[] value) {
        if (critical) {
            return Der.seq(Der.oid(oid), Der.bool(true), Der.octetString(value));
        }
        return Der.seq(Der.oid(oid), Der.octetString(value));
    }

    private static byte[] name(String commonName) {
        return Der.seq(Der.set(Der.seq(Der.oid("2.5.4.3"),
                Der.tlv(0x0C, commonName.getBytes(StandardCharsets.UTF_8)))));
    }

    private static X509Certificate sign(BigInteger serial, byte[] issuer, byte[] subject, Date notBefore,
                                        Date notAfter, PublicKey subjectKey, PrivateKey issuerKey,
                                        byte[] extensions) throws Exception {
        byte[] algorithm = Der.seq(Der.oid("1.2.840.113549.1.1.11"), Der.nul());
        byte[] tbs = Der.seq(
                Der.tlv(0xA0, Der.integer(BigInteger.valueOf(2))),
                Der.integer(serial),
                algorithm,
                issuer,
                Der.seq(Der.time(notBefore), Der.time(notAfter)),
                subject,
                subjectKey.getEncoded(),
                Der.tlv(0xA3, extensions));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(issuerKey);
        signature.update(tbs);
        byte[] cert = Der.seq(tbs, algorithm, Der.bitString(signature.sign(), 0));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new java.io.ByteArrayInputStream(cert));
    }

    /** The few DER encodings a certificate needs. */
    static final class Der {
        static byte[] tlv(int tag, byte[] value) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(tag);
            int len = value.length;
            if (len < 0x80) {
                out.write(len);
            } else {
                byte[] lenBytes = BigInteger.valueOf(len).toByteArray();
                int start = lenBytes[0] == 0 ? 1 : 0;
                out.write(0x80 | (lenBytes.length - start));
                out.write(lenBytes, start, lenBytes.length - start);
            }
            out.write(value, 0, value.length);
            return out.toByteArray();
        }

        static byte[] concat(byte[]... parts) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] p : parts) {
                out.write(p, 0, p.length);
            }
            return out.toByteArray();
        }

        static byte[] seq(byte[]... parts) {
            return tlv(0x30, concat(parts));
        }

        static byte[] set(byte[]... parts) {
            return tlv(0x31, concat(parts));
        }

        static byte[] integer(BigInteger value) {
            return tlv(0x02, value.toByteArray());
        }

        static byte[] bool(boolean value) {
            return tlv(0x01, new byte[]{(byte) (value ? 0xFF : 0x00)});
        }

        static byte[] nul() {
            return new byte[]{0x05, 0x00};
        }

        static byte[] octetString(byte[] value) {
            return tlv(0x04, value);
        }

        static byte[] bitString(byte[] value, int unusedBits) {
            return tlv(0x03, concat(new byte[]{(byte) unusedBits}, value));
        }

        static byte[] time(Date date) {
            SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return tlv(0x17, f.format(date).getBytes(StandardCharsets.US_ASCII));
        }

        static byte[] oid(String dotted) {
            String[] parts = dotted.split("\\.");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(Integer.parseInt(parts[0]) * 40 + Integer.parseInt(parts[1]));
            for (int i = 2; i < parts.length; i++) {
                long v = Long.parseLong(parts[i]);
                List<Integer> bytes = new ArrayList<>();
                bytes.add((int) (v & 0x7F));
                v >>= 7;
                while (v > 0) {
                    bytes.add((int) ((v & 0x7F) | 0x80));
                    v >>= 7;
                }
                Collections.reverse(bytes);
                for (int b : bytes) {
                    out.write(b);
                }
            }
            return tlv(0x06, out.toByteArray());
        }

        private Der() {
        }
    }
}
