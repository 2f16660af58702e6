/*
 * Part of the backend stand-in (see StandInBackend): the outside storage service the app uploads
 * photos and videos to, S3-style (API.md 2.H). api/s3policy/ hands out a policy signed with this
 * stand-in's secret and a bucket naming an HTTPS listener on this machine; an upload with a valid
 * signature is stored and answered with PostResponse XML whose <Location> the app then shows.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for S3 form uploads, keeping accepted files in memory by key.
 */
final class Media {
    private static final String ACCESS_KEY = "STANDINMEDIAKEY";
    private final byte[] secret = StandInBackend.newToken().getBytes(StandardCharsets.UTF_8);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpsServer server;
    private String publicBase;

    /** Listens for uploads with the certificate stubs/tls/make.sh made (target/tls/server.p12). */
    void start(String publicBase) throws Exception {
        this.publicBase = publicBase;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stand-in.tls", "target/tls/server.p12"))) {
            keys.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::upload);
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    /** GET api/s3policy/: the bucket gives https://media.example:<port>/s3?b=/ for photos and ...?b=.s3.amazonaws.com/ for videos. */
    Map<String, Object> policy() throws Exception {
        String policy = Base64.getEncoder().encodeToString(("{\"expiration\":\"" + java.time.Instant.now().plusSeconds(3600)
                + "\",\"conditions\":[{\"acl\":\"public-read\"},{\"success_action_status\":\"201\"}]}").getBytes(StandardCharsets.UTF_8));
        return StandInBackend.map("awsKey", ACCESS_KEY, "bucket", "media.example:" + server.getAddress().getPort() + "/s3?b=",
                "policy", policy, "signature", sign(policy));
    }

    byte[] file(String key) {
        return files.get(key);
    }

    private String sign(String policy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Unlike S3, which also rejects an expired policy or form fields outside its conditions, this
     * stub checks only the access key and the signature, and it answers 201 even when no
     * success_action_status is sent, where S3 answers 204.
     */
    private void upload(HttpExchange exchange) throws IOException {
        int status;
        String xml;
        try {
            Map<String, byte[]> parts = Multipart.parts(StandInBackend.readAll(exchange.getRequestBody()),
                    String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            String key = text(parts.get("key"));
            String policy = text(parts.get("policy"));
            if (!"POST".equals(exchange.getRequestMethod()) || key.isEmpty() || parts.get("file") == null) {
                status = 400;
                xml = "<Error><Code>InvalidArgument</Code><Message>key and file are required</Message></Error>";
            } else if (!ACCESS_KEY.equals(text(parts.get("AWSAccessKeyId"))) || !sign(policy).equals(text(parts.get("signature")))) {
                status = 403;
                xml = "<Error><Code>SignatureDoesNotMatch</Code><Message>The signature does not match</Message></Error>";
            } else {
                files.put(key, parts.get("file"));
                status = 201;
                // S3 gives a plain upload an ETag that is the MD5 of its content; here it is the
                // hex of the bytes' Arrays.hashCode.
                xml = "<PostResponse><Location>" + publicBase + "media/" + key + "</Location><Bucket>media</Bucket><Key>" + key
                        + "</Key><ETag>\"" + Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))) + "\"</ETag></PostResponse>";
            }
        } catch (Exception e) {
            status = 500;
            xml = "<Error><Code>InternalError</Code><Message>" + e + "</Message></Error>";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
