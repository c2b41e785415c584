/*
 * The backend stand-in's start-up answers (see Backend): splash ads, the latest version, the
 * privacy page and the served files.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class Pages {

    Pages(Backend backend) {
        Store store = backend.store;
        // The splash ad for a screen size ("1080_1920"), if the seed has one.
        backend.route("/advert", r -> {
            JsonElement ad = store.seed.getAsJsonObject("adverts").get(r.str("size"));
            return ad == null ? Backend.error(10002, "暂无广告") : Backend.ok(ad);
        });
        // The latest app version (code, name, download page).
        backend.route("/app/version", r -> Backend.ok(store.seed.get("version")));
        backend.route("/privacy", r -> new Store.File("text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>隐私政策</title></head><body><h1>隐私政策</h1>"
                        + "<p>本政策说明我们收集哪些信息、如何使用和保护这些信息，以及您享有的权利。</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
        // The seed videos' file: the start of an MP4 (its file type box), no frames.
        store.files.put("video.mp4", new Store.File("video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p',
                'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}));
        backend.route("/files/", r -> store.files.get(r.path.substring("/files/".length())));
        // The share pictures of the app's own pages, and the older car page by id.
        backend.route("/images/", r -> store.files.get("logo.png"));
        backend.route("/2019-09-12/", r -> store.files.get("logo.png"));
        backend.route("/chooseCar/", r -> {
            JsonObject car = store.find("cars", Long.parseLong(r.path.substring(r.path.lastIndexOf('/') + 1)));
            return car == null ? null : store.files.get(car.get("webUrl").getAsString().substring("http://api.app.example/files/".length()));
        });
        // The portal's pages (disclaimer, platform, games, recommended apps, download), at its root.
        for (String page : new String[]{"mianzhe.html", "jieshao.html", "usergame_listapi.html", "apprecommend.html", "appdownload.html"}) {
            backend.route("/" + page, r -> store.files.get(page));
        }
        // Upload credentials for the picture cloud (a session token) and the video cloud (a
        // signature); an upload must present one.
        backend.userRoute("/upload/pictureSignature", (r, me) -> {
            String token = UUID.randomUUID().toString();
            store.uploadTokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("tmpSecretId", "id-" + token.substring(0, 8));
            data.addProperty("tmpSecretKey", "key-" + token.substring(9, 13));
            data.addProperty("sessionToken", token);
            data.addProperty("startTime", System.currentTimeMillis() / 1000);
            data.addProperty("expiredTime", System.currentTimeMillis() / 1000 + 1800);
            return Backend.ok(data);
        });
        backend.userRoute("/upload/videoSignature", (r, me) -> {
            String token = UUID.randomUUID().toString();
            store.uploadTokens.add(token);
            return Backend.ok(new com.google.gson.JsonPrimitive(token));
        });
        // The cloud hosts' uploads (picture and video stand-ins): stored under the name given.
        backend.route("/upload", r -> {
            if (!store.uploadTokens.contains(r.str("token"))) {
                return Backend.error(10401, "上传凭证无效");
            }
            String name = r.str("name").replaceAll("[^A-Za-z0-9._-]", "_");
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg";
            store.files.put(name, new Store.File(type, r.body));
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://cdn.example/files/" + name);
            return Backend.ok(data);
        });
    }
}
