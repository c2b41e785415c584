/*
 * The backend stand-in's car selection (see Backend): brands and their models, the selection
 * home, selection by condition, search, new and hot cars, and the sales and praise rankings.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class Cars {

    private final Store store;
    private final Content content;

    Cars(Backend backend, Content content) {
        store = backend.store;
        this.content = content;
        backend.route("/car/brand", r -> {
            JsonObject answer = Backend.ok(new JsonObject());
            answer.remove("data");
            answer.add("brandList", brands(row -> true));
            answer.add("recommend", brands(row -> row.get("recommend").getAsBoolean()));
            return answer;
        });
        backend.route("/car/model", r -> Backend.ok(cars(row -> Content.num(row, "brandId") == r.num("id", -1))));
        backend.route("/car/search", r -> Backend.page(cars(row -> !r.str("keyword").isEmpty()
                && row.get("modelName").getAsString().contains(r.str("keyword"))), r));
        // New cars, the latest first: the day each was listed and its kind (1 全新, 2 换代, 3 改款, 4 新增).
        backend.route("/car/listed", r -> {
            List<JsonObject> rows = content.filter("cars", row -> row.has("listedOn"));
            rows.sort(Comparator.comparing((JsonObject row) -> row.get("listedOn").getAsString()).reversed());
            JsonArray listed = cars(rows);
            for (int i = 0; i < rows.size(); i++) {
                JsonObject car = listed.get(i).getAsJsonObject();
                LocalDate day = LocalDate.parse(rows.get(i).get("listedOn").getAsString());
                car.addProperty("year", day.getYear());
                car.addProperty("month", day.getMonthValue());
                car.addProperty("day", day.getDayOfMonth());
                car.add("type", rows.get(i).get("listedKind"));
            }
            return Backend.page(listed, r);
        });
        backend.route("/car/hotList", r -> Backend.page(cars(row -> row.get("hot").getAsBoolean()), r));
        backend.route("/car/index", r -> {
            JsonObject answer = Backend.ok(new JsonObject());
            answer.remove("data");
            JsonObject conditions = store.seed.getAsJsonObject("carConditions");
            JsonArray shortcuts = new JsonArray();
            String[] kinds = {"price", "level"};
            for (int type = 1; type <= kinds.length; type++) {
                for (JsonElement e : conditions.getAsJsonArray(kinds[type - 1])) {
                    if (Content.num(e.getAsJsonObject(), "id") != 0) {
                        JsonObject shortcut = new JsonObject();
                        shortcut.add("id", e.getAsJsonObject().get("id"));
                        shortcut.add("name", e.getAsJsonObject().get("name"));
                        shortcut.addProperty("type", type);
                        shortcuts.add(shortcut);
                    }
                }
            }
            answer.add("condition", shortcuts);
            answer.add("recommend", cars(row -> row.has("listedOn")));
            answer.add("popular", cars(row -> row.get("hot").getAsBoolean()));
            return answer;
        });
        backend.route("/car/conditionType", r -> {
            JsonObject answer = Backend.ok(new JsonObject());
            answer.remove("data");
            JsonObject conditions = store.seed.getAsJsonObject("carConditions");
            for (String kind : new String[]{"price", "level", "sort"}) {
                answer.add(kind, conditions.get(kind));
            }
            return answer;
        });
        // A price range (given or one of the list's), a level, an order.
        backend.route("/car/condition", r -> {
            double min;
            double max;
            if (!r.str("priceMin").isEmpty() || !r.str("priceMax").isEmpty()) {
                min = number(r.str("priceMin"), 0);
                max = number(r.str("priceMax"), Double.MAX_VALUE);
            } else {
                JsonObject range = condition("price", r.num("price", 0));
                min = range == null ? 0 : range.get("min").getAsDouble();
                max = range == null ? Double.MAX_VALUE : range.get("max").getAsDouble();
            }
            long level = r.num("level", 0);
            List<JsonObject> rows = content.filter("cars", row -> (level == 0 || Content.num(row, "level") == level)
                    && number(row.get("priceMax").getAsString(), 0) >= min && number(row.get("priceMin").getAsString(), 0) <= max);
            long sort = r.num("sort", 0);
            if (sort == 1) {
                rows.sort(Comparator.comparingLong(row -> -Content.num(row, "sales")));
            } else if (sort == 2 || sort == 3) {
                rows.sort(Comparator.comparingDouble(row -> number(row.get("priceMin").getAsString(), 0)));
                if (sort == 3) {
                    java.util.Collections.reverse(rows);
                }
            }
            return Backend.page(cars(rows), r);
        });
        backend.route("/car/saleRank", r -> rank(r, "sales"));
        backend.route("/car/praiseRank", r -> rank(r, "praise"));
        // The older ranking: statuses_code as text, the month, and the cars under "info".
        backend.route("/salesIndex/getcartyperank", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("statuses_code", "10001");
            LocalDate month = LocalDate.now().minusMonths(1);
            answer.addProperty("year", String.valueOf(month.getYear()));
            answer.addProperty("month", String.valueOf(month.getMonthValue()));
            JsonArray info = ranked(r, "sales", 0);
            for (JsonElement car : info) {
                car.getAsJsonObject().addProperty("infoid", String.valueOf(Content.num(car.getAsJsonObject(), "id")));
            }
            JsonObject page = Backend.page(info, r.with("page", String.valueOf(r.num("pagenum", 0))));
            answer.add("info", page.get("data"));
            return answer;
        });
    }

    /**
     * A sales or praise ranking of a category ("type"; all without). Sales are a month's ("year",
     * "month"; last month without), from the monthly sales each car keeps for the last months.
     */
    private Object rank(Backend.Request r, String by) {
        LocalDate last = LocalDate.now().minusMonths(1).withDayOfMonth(1);
        LocalDate month = last;
        if (r.num("year", 0) > 0 && r.num("month", 0) > 0) {
            month = LocalDate.of((int) r.num("year", 0), (int) r.num("month", 1), 1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("year", month.getYear());
        data.addProperty("month", month.getMonthValue());
        int ago = (int) java.time.temporal.ChronoUnit.MONTHS.between(month, last);
        data.add("saleList", Backend.page(ranked(r, by, ago), r).get("data"));
        return Backend.ok(data);
    }

    /** The cars ranked by praise, or by their sales of the month ago months before the last. */
    private JsonArray ranked(Backend.Request r, String by, int ago) {
        long type = r.str("type").isEmpty() ? 0 : r.num("type", 0);
        List<JsonObject> rows = content.filter("cars", row -> (type == 0 || Content.num(row, "type") == type)
                && value(row, by, ago) > 0);
        rows.sort(Comparator.comparingLong(row -> -value(row, by, ago)));
        JsonArray ranked = cars(rows);
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).getAsJsonObject().addProperty("number", value(rows.get(i), by, ago));
        }
        return ranked;
    }

    private static long value(JsonObject car, String by, int ago) {
        if (!"sales".equals(by)) {
            return Content.num(car, by);
        }
        JsonArray monthly = car.getAsJsonArray("monthlySales");
        return ago < 0 || ago >= monthly.size() ? 0 : monthly.get(ago).getAsLong();
    }

    private JsonObject condition(String kind, long id) {
        for (JsonElement e : store.seed.getAsJsonObject("carConditions").getAsJsonArray(kind)) {
            if (Content.num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double number(String text, double fallback) {
        try {
            return new BigDecimal(text.trim()).doubleValue();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonArray brands(Predicate<JsonObject> test) {
        JsonArray brands = new JsonArray();
        for (JsonObject brand : content.filter("brands", test)) {
            JsonObject shown = new JsonObject();
            for (String field : new String[]{"id", "name", "cover"}) {
                shown.add(field, brand.get(field));
            }
            brands.add(shown);
        }
        return brands;
    }

    private JsonArray cars(Predicate<JsonObject> test) {
        return cars(content.filter("cars", test));
    }

    /** Cars as the lists show them. */
    private static JsonArray cars(List<JsonObject> rows) {
        JsonArray cars = new JsonArray();
        for (JsonObject row : new ArrayList<>(rows)) {
            JsonObject car = new JsonObject();
            for (String field : new String[]{"id", "name", "modelName", "cover", "priceMin", "priceMax", "webUrl", "type"}) {
                car.add(field, row.get(field));
            }
            cars.add(car);
        }
        return cars;
    }
}
