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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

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
    /** The seed's lists ("users", "articles", ...) by name, then what the app adds to them. */
    final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    /** Login tokens to user ids. */
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** SMS codes sent, by type and phone ("ADD_USER:13800000000"), and one-use tickets for sending one ("ISSUED:123456"). */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** How often each keyword was searched: the seed's counts, then the searches answered. */
    final Map<String, Integer> searches = new ConcurrentHashMap<>();
    /** Who follows whom: "follower>followed". */
    final Set<String> follows = ConcurrentHashMap.newKeySet();
    private final AtomicLong ids = new AtomicLong(100000);

    Store(JsonObject seed) throws IOException {
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pictures").entrySet()) {
            files.put(e.getKey(), new File("image/png", picture(Color.decode(e.getValue().getAsString()))));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = new CopyOnWriteArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            tables.put(e.getKey(), rows);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("searches").entrySet()) {
            searches.put(e.getKey(), e.getValue().getAsInt());
        }
        for (JsonElement follow : seed.getAsJsonArray("follows")) {
            follows.add(follow.getAsString());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            files.put(e.getKey(), new File("text/html; charset=utf-8",
                    e.getValue().getAsString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** The rows of a table (an empty one when the seed has none). */
    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The row of table with this id, or null. */
    JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.has("id") && row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** The first row of table whose field is value, or null. */
    JsonObject findBy(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row with a new id (and the time it was added), newest first; gives the row. */
    JsonObject add(String table, JsonObject row) {
        row.addProperty("id", ids.incrementAndGet());
        row.addProperty("addTime", System.currentTimeMillis());
        table(table).add(0, row);
        return row;
    }

    /** Whether given is the last code sent to the phone for this purpose; a matching code is used up. */
    boolean takeCode(String type, String phone, String given) {
        String sent = codes.get(type + ":" + phone);
        return sent != null && sent.equals(given) && codes.remove(type + ":" + phone) != null;
    }

    /** The user a login token stands for, or null. */
    JsonObject user(String token) {
        Long id = tokens.get(token);
        return id == null ? null : find("users", id);
    }

    /** A new login token for the user. */
    String login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsLong());
        return token;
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
