/*
 * The backend stand-in's state (see Backend): the seed data, then what the app adds, in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class Store {

    /** A served file. */
    static class File {
        final String type;
        final byte[] bytes;

        File(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final JsonObject seed;
    /** Served files by name: the seed's pictures and pages, then uploads. */
    final Map<String, File> files = new ConcurrentHashMap<>();
    /** Tokens the upload signatures gave out; an upload must present one. */
    final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();

    Store(JsonObject seed) throws IOException {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pictures").entrySet()) {
            files.put(e.getKey(), new File("image/png", picture(Color.decode(e.getValue().getAsString()))));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            files.put(e.getKey(), new File("text/html; charset=utf-8",
                    e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** A small picture of one colour (the seed's covers and avatars). */
    private static byte[] picture(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
