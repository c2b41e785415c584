/*
 * The backend stand-in's reading (see Backend): the home slides, channels and feed, articles and
 * their collections, topics, columns and media, search, and the comments of articles, posts,
 * videos, lives and attitudes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Content {

    /** The feed's item types, as the app opens them. */
    static final int ARTICLE = 1, VIDEO = 2, LIVE = 3, TOPIC = 4, SAY = 5, VOTE = 6;
    /** How many hot keywords /search/popular gives. */
    static final int HOT = 8;

    private final Store store;
    private final Accounts accounts;

    Content(Backend backend, Accounts accounts) {
        store = backend.store;
        this.accounts = accounts;
        backend.route("/home/slide", r -> {
            JsonObject answer = Backend.ok(list(store.table("slides")));
            answer.add("label", store.seed.get("labels"));
            return answer;
        });
        backend.route("/home/classify", r -> Backend.page(feed(row -> num(row, "category") == r.num("type", -1)), r));
        backend.route("/home/index", r -> {
            JsonObject answer = Backend.page(feed(row -> true), r);
            answer.add("select", list(store.table("slides")));
            answer.add("column", people(3, store.user(r.token)));
            return answer;
        });
        backend.route("/home/search", r -> {
            String keyword = r.str("keyword");
            if (!keyword.isEmpty() && r.num("page", 0) == 0) {
                store.searches.merge(keyword, 1, Integer::sum);
            }
            JsonObject answer = Backend.page(feed(row -> row.get("title").getAsString().contains(keyword)), r);
            JsonArray columns = new JsonArray();
            for (JsonElement user : people(3, store.user(r.token))) {
                if (user.getAsJsonObject().get("nickname").getAsString().contains(keyword)) {
                    columns.add(user);
                }
            }
            answer.add("column", columns);
            return answer;
        });
        backend.route("/search/popular", r -> {
            JsonArray words = new JsonArray();
            store.searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .limit(HOT).forEach(e -> words.add(e.getKey()));
            return Backend.ok(words);
        });
        backend.route("/search/popular-content", r -> {
            JsonObject data = new JsonObject();
            data.add("article", top("articles", "id", "title"));
            data.add("video", top("videos", "id", "title", "cover"));
            return Backend.ok(data);
        });
        backend.route("/search/column", r -> Backend.page(asList(people(3, store.user(r.token))), r));
        backend.route("/search/media", r -> Backend.page(asList(people(2, store.user(r.token))), r));
        backend.route("/search/livePerson", r -> {
            List<JsonObject> anchors = asList(people(2, store.user(r.token)));
            anchors.addAll(asList(people(4, store.user(r.token))));
            return Backend.page(anchors, r);
        });
        backend.route("/article/detail", r -> {
            JsonObject article = store.find("articles", r.num("id", -1));
            if (article == null) {
                return Backend.error(10000, "文章不存在");
            }
            article.addProperty("pv", num(article, "pv") + 1);
            JsonObject shown = article.deepCopy();
            shown.addProperty("shareUrl", article.get("webUrl").getAsString());
            JsonObject me = store.user(r.token);
            shown.addProperty("collection", me != null && collected(me, article));
            return Backend.ok(shown);
        });
        backend.userRoute("/article/collection", (r, me) -> collect(r, me, true));
        backend.userRoute("/article/cancelCollection", (r, me) -> collect(r, me, false));
        backend.userRoute("/article/collectionList", (r, me) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject article : store.table("articles")) {
                if (collected(me, article)) {
                    mine.add(article);
                }
            }
            return Backend.page(mine, r);
        });
        backend.route("/article/personal", r -> {
            long user = owner(r);
            return user < 0 ? Backend.expired() : Backend.page(filter("articles", row -> num(row, "userId") == user), r);
        });
        backend.route("/special/list", r -> Backend.page(asList(list(store.table("specials"), TOPIC)), r));
        backend.route("/special/oneLevelDetail", r -> {
            JsonObject special = store.find("specials", r.num("id", -1));
            return special == null ? Backend.error(10000, "专题不存在") : Backend.ok(topic(special));
        });
        backend.route("/special/twoLevelDetail", r -> {
            JsonObject special = store.find("specials", r.num("id", -1));
            if (special == null || !special.has("children")) {
                return Backend.error(10000, "专题不存在");
            }
            JsonObject data = head(special);
            JsonArray children = new JsonArray();
            for (JsonElement id : special.getAsJsonArray("children")) {
                JsonObject child = store.find("specials", id.getAsLong());
                JsonObject shown = head(child);
                shown.addProperty("id", id.getAsLong());
                JsonArray items = new JsonArray();
                for (JsonElement part : new JsonElement[]{topic(child).get("article"), topic(child).get("video"), topic(child).get("live")}) {
                    items.addAll(part.getAsJsonArray());
                }
                shown.add("special", items);
                children.add(shown);
            }
            data.add("specialList", children);
            return Backend.ok(data);
        });
        for (String kind : new String[]{"article", "post", "video", "live", "attitude"}) {
            backend.userRoute("/" + kind + "/comment", (r, me) -> comment(r, me, kind));
            backend.route("/" + kind + "/commentList", r -> Backend.page(filter("comments",
                    row -> row.get("kind").getAsString().equals(kind) && num(row, "targetId") == r.num("id", -1)), r));
        }
    }

    /** The table of the things a kind of comment is about. */
    private static String table(String kind) {
        return "attitude".equals(kind) ? "attitudes" : kind + "s";
    }

    private Object comment(Backend.Request r, JsonObject me, String kind) {
        JsonObject target = store.find(table(kind), r.num("id", -1));
        if (target == null || r.str("content").trim().isEmpty()) {
            return Backend.error(10000, "评论失败");
        }
        target.addProperty("commentCount", num(target, "commentCount") + 1);
        JsonObject comment = new JsonObject();
        comment.addProperty("kind", kind);
        comment.addProperty("targetId", num(target, "id"));
        comment.addProperty("content", r.str("content"));
        comment.addProperty("commentatorId", num(me, "id"));
        comment.addProperty("commentatorName", me.get("nickname").getAsString());
        comment.addProperty("commentatorAvatar", me.get("avatar").getAsString());
        store.add("comments", comment);
        return Backend.ok(new JsonObject());
    }

    private Object collect(Backend.Request r, JsonObject me, boolean on) {
        JsonObject article = store.find("articles", r.num("id", -1));
        if (article == null) {
            return Backend.error(10000, "文章不存在");
        }
        String key = num(me, "id") + ">" + num(article, "id");
        if (on) {
            store.follows.add("collect:" + key);
        } else {
            store.follows.remove("collect:" + key);
        }
        return Backend.ok(new JsonObject());
    }

    private boolean collected(JsonObject me, JsonObject article) {
        return store.follows.contains("collect:" + num(me, "id") + ">" + num(article, "id"));
    }

    /** The owner a personal list is asked for: "userId", or the logged-in user; -1 for neither. */
    long owner(Backend.Request r) {
        if (!r.str("userId").isEmpty() && r.num("userId", 0) != 0) {
            return r.num("userId", -1);
        }
        JsonObject me = store.user(r.token);
        return me == null ? -1 : num(me, "id");
    }

    List<JsonObject> filter(String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table(table)) {
            if (test.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The feed: articles, videos, lives and topics that pass, each with its type. */
    private List<JsonObject> feed(Predicate<JsonObject> test) {
        List<JsonObject> feed = new ArrayList<>();
        String[] tables = {"articles", "videos", "lives", "specials"};
        int[] types = {ARTICLE, VIDEO, LIVE, TOPIC};
        for (int i = 0; i < tables.length; i++) {
            for (JsonElement row : list(filter(tables[i], test), types[i])) {
                feed.add(row.getAsJsonObject());
            }
        }
        // Attitudes: a vote (type 2) or a say.
        for (JsonObject attitude : filter("attitudes", test)) {
            feed.add(list(List.of(attitude), num(attitude, "type") == 2 ? VOTE : SAY).get(0).getAsJsonObject());
        }
        return feed;
    }

    private static JsonArray list(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /** The rows as feed items of the given type (the row's own fields, its type, no nested lists). */
    private JsonArray list(List<JsonObject> rows, int type) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "title", "cover", "summary", "source", "addTime", "commentCount",
                    "pv", "category", "status", "level", "ad", "adUrl", "webUrl", "playTime"}) {
                if (row.has(field)) {
                    item.add(field, row.get(field));
                }
            }
            item.addProperty("type", type);
            if (type == TOPIC) {
                item.add("special", parts(row));
            }
            JsonObject author = row.has("userId") ? store.find("users", num(row, "userId")) : null;
            if (author != null) {
                item.add("avatar", author.get("avatar"));
                item.add("nickname", author.get("nickname"));
            }
            list.add(item);
        }
        return list;
    }

    private static List<JsonObject> asList(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        array.forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    /** The users of an identity (2 media, 3 columns, 4 anchors) as me sees them. */
    JsonArray people(int identity, JsonObject me) {
        JsonArray people = new JsonArray();
        for (JsonObject user : store.table("users")) {
            if (num(user, "identity") == identity) {
                people.add(accounts.show(user, me));
            }
        }
        return people;
    }

    /** The most read rows of a table, with the given fields. */
    private JsonArray top(String table, String... fields) {
        List<JsonObject> rows = new ArrayList<>(store.table(table));
        rows.sort((a, b) -> Long.compare(num(b, "pv"), num(a, "pv")));
        JsonArray top = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(5, rows.size()))) {
            JsonObject item = new JsonObject();
            for (String field : fields) {
                item.add(field, row.get(field));
            }
            top.add(item);
        }
        return top;
    }

    /** What a topic holds, as feed items: its children topics, or its articles, videos and lives. */
    private JsonArray parts(JsonObject special) {
        JsonArray parts = new JsonArray();
        if (special.has("children")) {
            List<JsonObject> children = new ArrayList<>();
            special.getAsJsonArray("children").forEach(id -> children.add(store.find("specials", id.getAsLong())));
            JsonArray shown = list(children, TOPIC);
            shown.forEach(child -> child.getAsJsonObject().remove("special"));
            return shown;
        }
        JsonObject topic = topic(special);
        for (String part : new String[]{"article", "video", "live"}) {
            parts.addAll(topic.getAsJsonArray(part));
        }
        return parts;
    }

    private static JsonObject head(JsonObject special) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"title", "cover", "summary"}) {
            data.add(field, special.get(field));
        }
        data.addProperty("shareUrl", "http://share.example/special/" + num(special, "id"));
        return data;
    }

    /** A one-level topic: its head and its articles, videos and lives. */
    private JsonObject topic(JsonObject special) {
        JsonObject data = head(special);
        String[][] parts = {{"article", "articles", "articles"}, {"video", "videos", "videos"}, {"live", "lives", "lives"}};
        int[] types = {ARTICLE, VIDEO, LIVE};
        for (int i = 0; i < parts.length; i++) {
            List<JsonObject> rows = new ArrayList<>();
            if (special.has(parts[i][2])) {
                for (JsonElement id : special.getAsJsonArray(parts[i][2])) {
                    JsonObject row = store.find(parts[i][1], id.getAsLong());
                    if (row != null) {
                        rows.add(row);
                    }
                }
            }
            data.add(parts[i][0], list(rows, types[i]));
        }
        return data;
    }

    static long num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException x) {
            return 0;
        }
    }
}
