package com.zalletix.youhuiquan.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.c.a.k;

/**
 * 发送SOAP 1.2请求并把应答放回信封
 */
public class RequestSender {

    /**
     * @param serviceUrl the service address ApiClient hides (DesCrypto decodes nothing, so it is
     *            not an address here); the request goes to the setting youhuiquan.api.url, by
     *            default the request's own namespace, the code's baseUrl
     */
    public RequestSender(String serviceUrl) {
    }

    /**
     * Posts the envelope's request; the answer is read into the envelope. Throws on an IO error, a
     * status other than 200 without a SOAP answer, or (through envelope.a()) a SOAP Fault.
     */
    public void a(String soapAction, k envelope) throws Exception {
        String address = System.getProperty("youhuiquan.api.url", envelope.getRequest().getNamespace());
        byte[] body = envelope.toXml();
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(20 * 1000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        int code = conn.getResponseCode();
        InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + code + " from " + address);
        }
        try {
            envelope.parse(in);
        } catch (Exception e) {
            throw new IOException("HTTP " + code + " from " + address, e);
        } finally {
            in.close();
        }
        if (code != HttpURLConnection.HTTP_OK) {
            envelope.a(); // throws the Fault's reason
            throw new IOException("HTTP " + code + " from " + address);
        }
    }
}
