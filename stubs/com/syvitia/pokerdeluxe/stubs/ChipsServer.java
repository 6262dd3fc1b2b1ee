/*
 * Stand-in for the game server's chips endpoint, which is not rebuilt here: an HTTP server on
 * 127.0.0.1 at the port and path of the chips_url setting. It answers {"code":0} when signed_data
 * is a purchase with a purchaseToken and the signature is not empty, else {"code":-1}.
 */
package com.syvitia.pokerdeluxe.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ChipsServer
{
    public static HttpServer start(String chipsUrl) throws IOException
    {
        URI uri = URI.create(chipsUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            boolean paid;
            try {
                paid = new JSONObject(form.get("signed_data")).has("purchaseToken") && !form.get("signature").isEmpty();
            } catch (Exception e) {
                paid = false;
            }
            byte[] body = ("{\"code\":" + (paid ? 0 : -1) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
