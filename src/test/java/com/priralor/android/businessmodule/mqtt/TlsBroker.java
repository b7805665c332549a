package com.priralor.android.businessmodule.mqtt;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

/**
 * Debian's mosquitto with TLS on a free loopback port. Its certificate is made for this run with
 * openssl, and the JVM's trust store (the system store the app's MQTT code trusts) is pointed at it.
 */
public class TlsBroker implements Closeable {
    public final File dir = Files.createTempDirectory("broker").toFile();
    public final int port;
    public final Process process;

    public TlsBroker() throws Exception {
        File key = new File(dir, "key.pem"), cert = new File(dir, "cert.pem");
        Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1",
                "-subj", "/CN=localhost", "-addext", "subjectAltName=IP:127.0.0.1,DNS:localhost",
                "-keyout", key.getPath(), "-out", cert.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(dir, "openssl.log")).start();
        if (openssl.waitFor() != 0) throw new IllegalStateException("openssl failed");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        try (InputStream in = new FileInputStream(cert)) {
            trust.setCertificateEntry("broker", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        File conf = new File(dir, "mosquitto.conf");
        Files.write(conf.toPath(), ("user " + System.getProperty("user.name") + "\nlistener " + port + " 127.0.0.1\n"
                + "certfile " + cert + "\nkeyfile " + key + "\nallow_anonymous true\n").getBytes());
        process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(dir, "mosquitto.log")).start();
        for (int i = 0; ; i++) {
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (java.io.IOException e) {
                if (i == 100 || !process.isAlive()) throw new IllegalStateException("mosquitto did not start", e);
                Thread.sleep(100);
            }
        }
    }

    @Override
    public void close() {
        process.destroy();
    }
}
