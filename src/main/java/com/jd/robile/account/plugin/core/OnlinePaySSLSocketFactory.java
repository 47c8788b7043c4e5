/*
 * SSLSocketFactory that hands every socket call to an inner factory, which a constructor builds
 * once, so the trust rule is fixed for the object's lifetime. The first constructor copies the
 * platform's accepted authorities into a new key store, adds the R.raw.crtj certificate when it
 * exists, and builds standard trust managers over that store. The second constructor replaces
 * trust checking with a comparison against one encoded public key. Both hand their trust managers
 * to createFactory, which makes a TLS context with no client keys.
 */
package com.jd.robile.account.plugin.core;

import android.content.Context;
import android.content.res.Resources;

import com.jd.robile.account.plugin.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL socket factory for the wallet gateway: either the platform's trusted authorities plus the
 * certificate in R.raw.crtj, or only the server whose public key is pinned.
 */
public class OnlinePaySSLSocketFactory extends SSLSocketFactory {

    /**
     * Set by either constructor and never replaced; every override delegates to it.
     */
    private final SSLSocketFactory mFactory;

    /**
     * Trusts what the platform trusts and, when the app carries one, the certificate R.raw.crtj.
     */
    public OnlinePaySSLSocketFactory(Context context) throws GeneralSecurityException, IOException {
        TrustManagerFactory platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes this factory use the platform's default trust store, whose
        // issuers are read below.
        platform.init((KeyStore) null);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store; entries cannot be added before load has been
        // called.
        keyStore.load(null, null);
        int i = 0;
        for (TrustManager manager : platform.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                for (X509Certificate issuer : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    // Aliases are numbered across all trust managers (ca0, ca1 and so on), so
                    // issuers from two managers never overwrite each other.
                    keyStore.setCertificateEntry("ca" + (i++), issuer);
                }
            }
        }
        try {
            // Only a missing resource is tolerated; a resource that is present but is not a valid
            // X.509 certificate makes the constructor throw.
            InputStream in = context.getResources().openRawResource(R.raw.crtj);
            try {
                keyStore.setCertificateEntry("crtj", CertificateFactory.getInstance("X.509").generateCertificate(in));
            } finally {
                in.close();
            }
        } catch (Resources.NotFoundException e) {
            // Without the resource only the platform's authorities are trusted.
        }
        TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Trust managers built over this store accept chains that lead to one of the copied
        // issuers or to the crtj certificate.
        trusted.init(keyStore);
        mFactory = createFactory(trusted.getTrustManagers());
    }

    /**
     * Trusts only a server whose certificate carries the public key pbk (X.509 encoded).
     */
    public OnlinePaySSLSocketFactory(Context context, final byte[] pbk) throws GeneralSecurityException {
        mFactory = createFactory(new TrustManager[] { new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // No client certificate is ever accepted by this manager.
                throw new CertificateException("client certificates are not accepted");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The first certificate in the chain is the server's own, and its encoded public
                // key must equal pbk byte for byte; a null or empty chain fails.
                if (chain == null || chain.length == 0
                        || !Arrays.equals(chain[0].getPublicKey().getEncoded(), pbk)) {
                    throw new CertificateException("server public key does not match");
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // The list is empty because this manager trusts no authority.
                return new X509Certificate[0];
            }
        } });
    }

    private static SSLSocketFactory createFactory(TrustManager[] trustManagers) throws GeneralSecurityException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the context use its default source.
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return mFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return mFactory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return mFactory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return mFactory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return mFactory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return mFactory.createSocket(address, port, localAddress, localPort);
    }
}
