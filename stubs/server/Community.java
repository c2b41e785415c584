/*
 * The backend stand-in's community (see Backend): photo posts (list, search, publish, like,
 * delete) and attitudes (votes with their options, and sayings).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

class Community {

    private final Store store;

    Community(Backend backend, Content content) {
        store = backend.store;
        backend.route("/post/list", r -> Backend.page(posts(store.table("posts")), r));
        backend.route("/post/personal", r -> {
            long user = content.owner(r);
            return user < 0 ? Backend.expired()
                    : Backend.page(posts(content.filter("posts", row -> Content.num(row, "userId") == user)), r);
        });
        backend.route("/post/search", r -> Backend.page(posts(content.filter("posts",
                row -> !r.str("keyword").isEmpty() && row.get("title").getAsString().contains(r.str("keyword")))), r));
        backend.userRoute("/post/add", (r, me) -> {
            JsonElement pictures = r.params.get("picture");
            if (r.str("title").trim().isEmpty() || pictures == null || !pictures.isJsonArray()) {
                return Backend.error(10000, "请填写内容并选择图片");
            }
            JsonObject post = new JsonObject();
            post.addProperty("userId", Content.num(me, "id"));
            post.addProperty("title", r.str("title"));
            post.add("picture", pictures);
            post.addProperty("commentCount", 0);
            post.addProperty("likeCount", 0);
            // The size of the first picture, as uploaded (0 when there is none to read).
            BufferedImage first = null;
            if (pictures.getAsJsonArray().size() > 0) {
                String url = pictures.getAsJsonArray().get(0).getAsString();
                Store.File file = store.files.get(url.substring(url.lastIndexOf('/') + 1));
                first = file == null ? null : ImageIO.read(new ByteArrayInputStream(file.bytes));
            }
            post.addProperty("width", first == null ? 0 : first.getWidth());
            post.addProperty("height", first == null ? 0 : first.getHeight());
            post.addProperty("scale", first == null ? 0 : (float) first.getWidth() / first.getHeight());
            store.add("posts", post);
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/post/like", (r, me) -> {
            JsonObject post = store.find("posts", r.num("id", -1));
            if (post == null || !store.follows.add("like:" + Content.num(me, "id") + ">" + Content.num(post, "id"))) {
                return Backend.error(10000, "已经点过赞了");
            }
            post.addProperty("likeCount", Content.num(post, "likeCount") + 1);
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/post/delete", (r, me) -> {
            JsonObject post = store.find("posts", r.num("id", -1));
            if (post == null || Content.num(post, "userId") != Content.num(me, "id")) {
                return Backend.error(10000, "只能删除自己的动态");
            }
            store.table("posts").remove(post);
            return Backend.ok(new JsonObject());
        });
        backend.route("/attitude/list", r -> Backend.page(content.filter("attitudes", row -> true).stream()
                .map(this::attitude).collect(java.util.stream.Collectors.toList()), r));
        backend.route("/attitude/detail", r -> {
            JsonObject attitude = store.find("attitudes", r.num("id", -1));
            if (attitude == null) {
                return Backend.error(10000, "内容不存在");
            }
            attitude.addProperty("pv", Content.num(attitude, "pv") + 1);
            JsonObject data = attitude(attitude);
            data.add("webUrl", attitude.get("webUrl"));
            data.addProperty("shareUrl", attitude.get("webUrl").getAsString());
            return Backend.ok(data);
        });
        backend.route("/attitude/option", r -> {
            JsonObject attitude = store.find("attitudes", r.num("id", -1));
            return attitude == null || !attitude.has("options") ? Backend.error(10000, "没有选项")
                    : Backend.ok(attitude.get("options"));
        });
        backend.userRoute("/attitude/vote", (r, me) -> {
            JsonElement chosen = r.params.get("option");
            if (chosen == null || !chosen.isJsonArray() || chosen.getAsJsonArray().size() == 0) {
                return Backend.error(10000, "请选择");
            }
            for (JsonElement id : chosen.getAsJsonArray()) {
                for (JsonObject attitude : store.table("attitudes")) {
                    if (attitude.has("options")) {
                        for (JsonElement option : attitude.getAsJsonArray("options")) {
                            JsonObject o = option.getAsJsonObject();
                            if (Content.num(o, "id") == id.getAsLong()) {
                                o.addProperty("pv", Content.num(o, "pv") + 1);
                            }
                        }
                    }
                }
            }
            return Backend.ok(new JsonObject());
        });
    }

    /** Posts with their author's name and avatar and their share page. */
    private JsonArray posts(List<JsonObject> rows) {
        JsonArray posts = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject post = row.deepCopy();
            JsonObject author = store.find("users", Content.num(row, "userId"));
            if (author != null) {
                post.add("avatar", author.get("avatar"));
                post.add("nickname", author.get("nickname"));
            }
            post.addProperty("shareUrl", "http://share.example/post/" + Content.num(row, "id"));
            posts.add(post);
        }
        return posts;
    }

    /** An attitude as a list item (its options left out). */
    private JsonObject attitude(JsonObject row) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"id", "title", "summary", "cover", "type", "pv", "commentCount", "addTime"}) {
            item.add(field, row.get(field));
        }
        return item;
    }
}
