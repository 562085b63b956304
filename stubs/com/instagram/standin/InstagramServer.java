package com.instagram.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Instagram web server, on 127.0.0.1. For each media file in its folder, such as
 * ABC.jpg, it serves at /instagram.com/p/ABC/ a post page whose og:type says photo or video and
 * whose og:image or og:video names the file's URL here; it serves that file with its length, and
 * answers 404 to anything else. Run: java ... com.instagram.standin.InstagramServer FOLDER [PORT]
 */
public class InstagramServer {
    private static final Pattern POST = Pattern.compile("/instagram\\.com/p/([^/]+)/?");
    private static final Pattern PHOTO = Pattern.compile(".*\\.(jpg|jpeg|png|gif)", Pattern.CASE_INSENSITIVE);

    private final File folder;
    private final HttpServer server;

    public InstagramServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The link that a user copies for the post of a media file's base name. */
    public String postUrl(String name) {
        return site() + "/instagram.com/p/" + name + "/";
    }

    private String site() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A file's name without its extension: the post name it is served under. */
    private static String postName(File file) {
        return file.getName().replaceFirst("\\.[^.]*$", "");
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher post = POST.matcher(path);
        byte[] body = null;
        if (post.matches()) {
            File media = findMedia(post.group(1));
            if (media != null) {
                boolean photo = PHOTO.matcher(media.getName()).matches();
                String url = site() + "/media/" + media.getName() + "?ig_cache_key=" + post.group(1);
                body = ("<html><head><meta property=\"og:type\" content=\"instapp:"
                        + (photo ? "photo" : "video") + "\">"
                        + "<meta property=\"og:" + (photo ? "image" : "video") + "\" content=\"" + url + "\"></head></html>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            }
        } else if (path.startsWith("/media/")) {
            File media = new File(folder, path.substring("/media/".length()));
            if (media.isFile()) {
                body = Files.readAllBytes(media.toPath());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private File findMedia(String name) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && postName(file).equals(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        InstagramServer server = new InstagramServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        for (File file : new File(args[0]).listFiles()) {
            System.out.println(server.postUrl(postName(file)));
        }
    }
}
