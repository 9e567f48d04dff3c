/*
 * Builds a TLS socket factory that trusts only the certificates read from the CACertificate.cer
 * asset. The certificates go into an empty key store, which seeds a trust manager factory and then
 * an SSLContext. Any failure along the way is rethrown as a RuntimeException.
 */
package com.prirovel.xswsdk.okhttp.utils;

import android.content.Context;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketFactoryUtil {
    public static SSLSocketFactory getSSLSocketFactory(Context context){
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; entries cannot be set before load has
            // been called.
            keyStore.load(null);

            Collection<? extends Certificate> certificateCollection = certificateFactory.generateCertificates(context.getAssets().open("CACertificate.cer"));

            int index = 0;
            for(Certificate certificate:certificateCollection){
                // Aliases are the indexes 0, 1, 2 and so on, one per certificate in the file.
                keyStore.setCertificateEntry(Integer.toString(index),certificate);
                index ++;
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null,trustManagerFactory.getTrustManagers(),new SecureRandom());
            return sslContext.getSocketFactory();
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
