// Small working replacement for ksoap2-android (not served by any registry here).
// POSTs the envelope to the URL and parses the reply into envelope.bodyIn; HTTP errors throw an IOException.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    // timeout in milliseconds, for both connecting and reading.
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        call(soapAction, envelope, null);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers) throws IOException {
        byte[] request = envelope.writeRequest().getBytes("UTF-8");
        envelope.bodyIn = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(request.length);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            if (headers != null) {
                for (HeaderProperty header : headers)
                    connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            // A SOAP 1.1 fault comes with status 500; any other error status has no usable reply.
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : code == 500 ? connection.getErrorStream() : null;
            if (in == null)
                throw new IOException("HTTP " + code + " from " + url);
            try {
                envelope.parseResponse(in);
            } finally {
                in.close();
            }
            if (code == 500 && !(envelope.bodyIn instanceof SoapFault))
                throw new IOException("HTTP 500 from " + url);
        } finally {
            connection.disconnect();
        }
    }
}
