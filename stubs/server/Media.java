/*
 * The backend stand-in's videos and lives (see Backend): lists, details, publishing, deleting,
 * a live's text and picture updates, its viewers, and the anchor application.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class Media {

    /** A live's states: announced, on air, replay. */
    static final int ANNOUNCED = 1, ON_AIR = 2, REPLAY = 3;

    private final Store store;
    private final Content content;

    Media(Backend backend, Content content) {
        store = backend.store;
        this.content = content;
        backend.route("/video/list", r -> Backend.page(items(store.table("videos")), r));
        backend.route("/video/personal", r -> personal(r, "videos"));
        backend.route("/video/detail", r -> {
            JsonObject video = store.find("videos", r.num("id", -1));
            return video == null ? Backend.error(10000, "视频不存在") : Backend.ok(detail(video, store.user(r.token)));
        });
        backend.userRoute("/video/add", (r, me) -> {
            JsonObject video = new JsonObject();
            for (String field : new String[]{"title", "playTime", "route", "cover"}) {
                video.addProperty(field, r.str(field));
            }
            video.addProperty("summary", "");
            video.addProperty("userId", Content.num(me, "id"));
            video.addProperty("status", 1);
            video.addProperty("pv", 0);
            video.addProperty("commentCount", 0);
            store.add("videos", video);
            return Backend.ok(new JsonObject());
        });
        backend.userRoute("/video/delete", (r, me) -> delete(r, me, "videos"));
        backend.route("/video/modelSubscribe", r -> {
            if (!r.str("phone").matches("1\\d{10}") || r.str("name").trim().isEmpty()) {
                return Backend.error(10000, "请填写姓名和手机号");
            }
            JsonObject lead = new JsonObject();
            for (String field : new String[]{"phone", "id", "name"}) {
                lead.addProperty(field, r.str(field));
            }
            store.add("subscriptions", lead);
            return Backend.ok(new JsonObject());
        });
        backend.route("/live/list", r -> Backend.page(items(store.table("lives")), r));
        backend.route("/live/personal", r -> personal(r, "lives"));
        backend.route("/live/detail", r -> {
            JsonObject live = store.find("lives", r.num("id", -1));
            if (live == null) {
                return Backend.error(10000, "直播不存在");
            }
            JsonObject data = new JsonObject();
            for (String field : new String[]{"id", "userId", "title", "cover", "status", "playUrl", "videoUrl", "commentCount"}) {
                data.add(field, live.get(field));
            }
            JsonObject me = store.user(r.token);
            if (me != null && Content.num(me, "id") == Content.num(live, "userId")) {
                data.add("pushUrl", live.get("pushUrl"));
            }
            data.addProperty("shareUrl", "http://share.example/live/" + Content.num(live, "id"));
            data.addProperty("targetId", Content.num(live, "id"));
            return Backend.ok(data);
        });
        backend.userRoute("/live/add", (r, me) -> {
            long identity = Content.num(me, "identity");
            if (identity != 2 && identity != 4) {
                return Backend.error(10000, "请先申请成为直播客");
            }
            JsonObject live = new JsonObject();
            for (String field : new String[]{"title", "summary", "cover"}) {
                live.addProperty(field, r.str(field));
            }
            live.addProperty("category", r.num("category", 1));
            live.addProperty("userId", Content.num(me, "id"));
            live.addProperty("status", ANNOUNCED);
            live.addProperty("pv", 0);
            live.addProperty("commentCount", 0);
            live.add("contents", new JsonArray());
            store.add("lives", live);
            long id = Content.num(live, "id");
            live.addProperty("pushUrl", "rtmp://push.example/live/" + id);
            live.addProperty("playUrl", "http://api.app.example/files/live" + id + ".m3u8");
            live.addProperty("videoUrl", "");
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            return Backend.ok(data);
        });
        backend.userRoute("/live/delete", (r, me) -> delete(r, me, "lives"));
        backend.route("/live/online-number", r -> {
            JsonObject live = store.find("lives", r.num("id", -1));
            return live == null ? Backend.error(10000, "直播不存在") : Backend.ok(live.get("pv"));
        });
        backend.route("/live/current-flow", r -> {
            JsonObject live = store.find("lives", r.num("id", -1));
            return live == null ? Backend.error(10000, "直播不存在") : Backend.ok(live.get("pv"));
        });
        backend.userRoute("/live/content", (r, me) -> {
            JsonObject live = store.find("lives", r.num("id", -1));
            if (live == null || Content.num(live, "userId") != Content.num(me, "id") && Content.num(me, "identity") != 4) {
                return Backend.error(10000, "只有主播能发布");
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"title", "cover", "route", "playTime"}) {
                item.addProperty(field, r.str(field));
            }
            item.addProperty("type", r.num("type", 1));
            item.addProperty("id", System.nanoTime() % 1_000_000_000L);
            item.addProperty("addTime", System.currentTimeMillis());
            JsonArray contents = live.getAsJsonArray("contents");
            JsonArray newest = new JsonArray();
            newest.add(item);
            newest.addAll(contents);
            live.add("contents", newest);
            return Backend.ok(new JsonObject());
        });
        backend.route("/live/contentList", r -> {
            JsonObject live = store.find("lives", r.num("id", -1));
            return live == null ? Backend.error(10000, "直播不存在") : Backend.ok(live.get("contents"));
        });
        backend.route("/live/contentDetail", r -> {
            for (JsonObject live : store.table("lives")) {
                for (JsonElement item : live.getAsJsonArray("contents")) {
                    if (Content.num(item.getAsJsonObject(), "id") == r.num("id", -1)) {
                        JsonObject video = item.getAsJsonObject().deepCopy();
                        video.add("userId", live.get("userId"));
                        video.addProperty("summary", "");
                        return Backend.ok(detail(video, store.user(r.token)));
                    }
                }
            }
            return Backend.error(10000, "内容不存在");
        });
        backend.userRoute("/live/generatedComment", (r, me) -> {
            JsonObject live = store.find("lives", r.num("id", -1));
            if (live == null || Content.num(me, "identity") != 4) {
                return Backend.error(10000, "评论失败");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("kind", "live");
            comment.addProperty("targetId", Content.num(live, "id"));
            comment.addProperty("content", "主播好，" + live.get("title").getAsString() + "真精彩！");
            comment.addProperty("commentatorId", 0);
            comment.addProperty("commentatorName", "观众");
            comment.addProperty("commentatorAvatar", "");
            store.add("comments", comment);
            live.addProperty("commentCount", Content.num(live, "commentCount") + 1);
            return Backend.ok(new JsonObject());
        });
        // Becoming an anchor: the phone's SMS code and the person's details.
        backend.userRoute("/identity/live", (r, me) -> {
            if (!store.takeCode("PHONE_VERIFY", r.str("username"), r.str("code"))) {
                return Backend.error(Accounts.WRONG_CODE, "验证码错误");
            }
            if (r.str("realName").isEmpty() || r.str("introduce").isEmpty() || !r.str("idNumber").matches("\\d{17}[\\dXx]")) {
                return Backend.error(10000, "请填写真实姓名、身份证号和简介");
            }
            me.addProperty("identity", 2);
            me.addProperty("introduction", r.str("introduce"));
            return Backend.ok(new JsonObject());
        });
    }

    private Object delete(Backend.Request r, JsonObject me, String table) {
        JsonObject row = store.find(table, r.num("id", -1));
        if (row == null || Content.num(row, "userId") != Content.num(me, "id")) {
            return Backend.error(10000, "只能删除自己发布的内容");
        }
        store.table(table).remove(row);
        return Backend.ok(new JsonObject());
    }

    /** The videos or lives of the user the request names (or of the token's user). */
    private Object personal(Backend.Request r, String table) {
        long user = content.owner(r);
        return user < 0 ? Backend.expired()
                : Backend.page(items(content.filter(table, row -> Content.num(row, "userId") == user)), r);
    }

    /** Videos or lives as list items: with their author's name and avatar. */
    private JsonArray items(List<JsonObject> rows) {
        JsonArray items = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "title", "cover", "pv", "route", "playTime", "status", "category"}) {
                if (row.has(field)) {
                    item.add(field, row.get(field));
                }
            }
            JsonObject author = store.find("users", Content.num(row, "userId"));
            if (author != null) {
                item.add("avatar", author.get("avatar"));
                item.add("nickname", author.get("nickname"));
            }
            items.add(item);
        }
        return items;
    }

    /** A video's page: the video, its author as me sees them, and the other videos. */
    private JsonObject detail(JsonObject video, JsonObject me) {
        video.addProperty("pv", Content.num(video, "pv") + 1);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"id", "title", "cover", "summary", "route", "pv", "commentCount", "addTime",
                "activityStatus", "activityTitle", "activityCover"}) {
            if (video.has(field)) {
                data.add(field, video.get(field));
            }
        }
        JsonObject author = store.find("users", Content.num(video, "userId"));
        data.addProperty("authorId", Content.num(video, "userId"));
        if (author != null) {
            data.add("nickname", author.get("nickname"));
            data.add("avatar", author.get("avatar"));
            data.addProperty("attention", me != null && store.follows.contains(Content.num(me, "id") + ">" + Content.num(author, "id")));
        }
        data.addProperty("shareUrl", "http://share.example/video/" + Content.num(video, "id"));
        JsonArray related = new JsonArray();
        for (JsonElement other : items(store.table("videos"))) {
            if (Content.num(other.getAsJsonObject(), "id") != Content.num(video, "id") && related.size() < 4) {
                related.add(other);
            }
        }
        data.add("relatedVideo", related);
        return data;
    }
}
