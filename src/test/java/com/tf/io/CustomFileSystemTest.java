package com.tf.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.provider.http.HttpFileObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Remote files of a registered custom file system are read with the credentials registered for
 * their location.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFileSystemTest {

    /** A file behind basic authentication is found and read with the stored user and password. */
    @Test
    public void httpFileIsReadWithItsStoredPassword() throws Exception {
        byte[] body = "plan".getBytes(StandardCharsets.UTF_8);
        String auth = "Basic " + Base64.getEncoder().encodeToString("anna:s3cret".getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = auth.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(ok ? 200 : 401, ok && !head ? body.length : -1);
            if (ok && !head) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        CustomFileSystemInfo.addCustomFileSystemInfo(root, "/docs", "anna", "s3cret", "http");
        try {
            HttpFileObject file = new HttpFileObject(root + "/docs/plan.txt");
            assertTrue(file.exists());
            try (InputStream in = file.getInputStream()) {
                assertEquals("plan", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            CustomFileSystemInfo.removeCustomFileSystemInfo(root + "/docs");
            server.stop(0);
        }
    }

    /** A plus sign in a file's name is asked for as a plus, and a space as %20. */
    @Test
    public void plusInAFileNameStaysAPlus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean ok = "/docs/q%201+2.txt".equals(exchange.getRequestURI().getRawPath());
            exchange.sendResponseHeaders(ok ? 200 : 404, -1);
            exchange.close();
        });
        server.start();
        try {
            assertTrue(new HttpFileObject("http://127.0.0.1:" + server.getAddress().getPort() + "/docs/q 1+2.txt").exists());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Of nested registrations, the deepest one that holds the file gives its credentials, even
     * when another one's uri carries user info; one that only shares a string prefix with the
     * file's folder does not. An entry registered with user info is removed by that same URL.
     */
    @Test
    public void deepestRegistrationGivesTheCredentials() {
        CustomFileSystemInfo.addCustomFileSystemInfo("http://zed@files.example", "", "user0", "pass0", "http");
        CustomFileSystemInfo.addCustomFileSystemInfo("http://files.example", "/team", "user1", "pass1", "http");
        CustomFileSystemInfo.addCustomFileSystemInfo("http://files.example", "/te", "user2", "pass2", "http");
        try {
            assertEquals("pass1", CustomFileSystemInfo.getPassword("http://files.example/team/plan.doc"));
            assertEquals("user0", CustomFileSystemInfo.getUserName("http://files.example/tea/plan.doc"));
            CustomFileSystemInfo.removeCustomFileSystemInfo("http://zed@files.example");
            assertEquals("", CustomFileSystemInfo.getUserName("http://files.example/tea/plan.doc"));
        } finally {
            CustomFileSystemInfo.removeCustomFileSystemInfo("http://files.example/team");
            CustomFileSystemInfo.removeCustomFileSystemInfo("http://files.example/te");
        }
    }
}
