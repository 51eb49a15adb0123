/*
 * Backend.java: the stand-in for the app's backend, the server the screens POST to at
 * Constants.BASE_URL + Constants.X. Plain JDK 17, no library; run it as a single-file program:
 *     java stubs/backend/Backend.java [port] [seed]        (from the repo root)
 * port: 8765 by default. seed: stubs/backend/seed.json under the working directory, else
 * seed.json beside this file, else seed.json in the working directory. It listens on 127.0.0.1
 * only and prints "Backend listening on http://127.0.0.1:PORT/" when ready.
 *
 * A call is POST /<constant name less _RELATIVE_URI, lower case> with form fields (a query string
 * is read too). Replies: HTTP 200 {"status": "true"|"false", "message", "data"}, values strings;
 * "false" gives the reason (unknown id, bad count...) and changes nothing. Unknown path: 404.
 * The state is seeded from the seed file, held in memory only and used under synchronized(S).
 * List parameters come as List.toString(), "[12, 15]" or "["9:05 AM", "10:30 PM"]": brackets
 * stripped, split on commas, trimmed, unquoted. The exit form's ans (["101", "a text, with
 * commas", "105,107,"]) is read instead as the JSON array of strings that it is.
 *
 * Returns are {transac_id, asset_id, count, from, to, sec_id, sss_id, soo_id, historic, state};
 * the lists show the "pending" ones of the receiver ("to") asked for, with sec_name/sss_name the
 * names of sec_id/sss_id. The chain of stock: AM > SOO (soo_id) > team lead (sss_id) > SEC (sec_id).
 * HISTORIC_ASSET_RETURN_SET: the sender (associate_id) must hold the historical stock row
 * (aset_id, soo_id, sss_id, sec_id); the receiver is the next one up that row's chain from the
 * sender: sender = sec_id -> sss_id; = sss_id -> soo_id; = soo_id -> the SOO's team lead (AM).
 * role_id is not needed for that and is not used. The count leaves the row (a row at "0" stays
 * listed; the screens hide it) and waits as a new historical return. Accepting a historical
 * return adds its count to the receiver's row of the same asset and chain; rejecting it gives it
 * back to the sender's row. Current returns just leave the lists.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class Backend {
    static M S;   // the whole state, as read from the seed
    static List<M> associates, assets, stock, returns, historic, outlets, reports, groups, forms;

    /** A JSON object / the form fields of a call. */
    static class M extends LinkedHashMap<String, Object> { M with(String k, Object v) { put(k, v); return this; } }
    static class P extends LinkedHashMap<String, String> { }

    /** A refusal: becomes status "false" with this message. */
    static class Bad extends RuntimeException { Bad(String m) { super(m); } }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path seed = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/backend/seed.json");
        if (args.length < 2 && !Files.exists(seed))   // else beside this source file, else in the working dir
            for (String w : System.getProperty("sun.java.command", "").split(" "))
                if (w.endsWith("Backend.java")) seed = Path.of(w).toAbsolutePath().resolveSibling("seed.json");
        if (args.length < 2 && !Files.exists(seed)) seed = Path.of("seed.json");
        S = (M) new Json(Files.readString(seed, UTF_8)).read();
        associates = rows("associates"); assets = rows("assets"); stock = rows("stock");
        returns = rows("returns"); historic = rows("historic_stock"); outlets = rows("outlets");
        reports = rows("location_reports"); groups = rows("exit_questions"); forms = rows("exit_forms");
        for (var r : returns) r.putIfAbsent("state", "pending");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("Backend listening on http://127.0.0.1:" + port + "/");
    }

    static List<M> rows(String key) {
        return (List<M>) S.computeIfAbsent(key, k -> new ArrayList<>());
    }

    // ---- HTTP

    static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        P p = new P();
        form(ex.getRequestURI().getRawQuery(), p);
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        M reply;
        int code = 200;
        byte[] body;
        synchronized (S) {
            try {
                reply = call(path, p);
                if (reply == null) { code = 404; reply = fail("Unknown call: /" + path); }
            } catch (Bad e) {
                reply = fail(e.getMessage());
            } catch (RuntimeException e) {
                code = 500; reply = fail("Server error: " + e);
            }
            body = Json.write(reply).getBytes(UTF_8);
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " " + p + " -> " + reply.get("status") + ": " + reply.get("message"));
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (var o = ex.getResponseBody()) { o.write(body); }
    }

    static void form(String s, P into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), UTF_8));
        }
    }

    static M call(String path, P p) {
        switch (path) {
            case "recieve_stock_management": return stockList(p);
            case "post_stock_management": return stockPost(p);
            case "attendance_setintime": return inTimes(p);
            case "attendance_getintime_submit": return inTimesSet(p);
            case "get_outlet_info_by_associates": return locations(p);
            case "set_outlet_latlong_accept": return locationAccept(p);
            case "set_outlet_latlong_delete": reports.remove(report(p)); return ok("Location " + p.get("id") + " deleted", obj());
            case "get_exit_questions": return exitQuestions(p);
            case "submit_exit_questions": return exitSubmit(p);
            case "get_exit_list_by_tl": return exitList(p);
            case "update_status_exit_form_by_tl": return exitStatus(p);
            case "get_exit_form_by_id": return exitForm(p);
            case "recieve_asset_return": return returnList(p, false, "pnd_rtn_rcv_asset_count");
            case "recieve_historic_asset_return":
                return returnList(p, !"Y".equalsIgnoreCase(p.get("pIsCurrent")), "pnd_dst_rcv_asset_count");
            case "recieve_historic_asset_return_list": return returnList(p, true, "pnd_rtn_rcv_asset_count");
            // Both accept any waiting return, current or historical: the pending screen accepts
            // its historical rows through RECIEVE_ASSET_RETURN_SET too.
            case "recieve_asset_return_set":
            case "recieve_historic_asset_return_set": return returnAccept(p);
            case "recieve_historic_asset_return_delete": return returnReject(p);
            case "historic_asset_return_list": return historicList(p);
            case "historic_asset_return_set": return historicSend(p);
            default: return null;
        }
    }

    // ---- stock

    static M stockList(P p) {
        String id = associate(p, "associate_id");
        M byAsset = new M();
        for (var r : stock)
            if (id.equals(s(r, "associate_id")))
                byAsset.put(s(r, "asset_id"), pick(r, "stock", "stock_in_hand", "received_asset_no", "damaged_asset_no")
                        .with("name", assetName(s(r, "asset_id"))));
        return ok(byAsset.size() + " asset(s)", obj("asset", byAsset));
    }

    static final String[] STOCK_KEYS = {"stock_in_hand", "received_asset_no", "damaged_asset_no", "stock"};

    /** asset_no is the stock in hand; stock is the bound the three counts may not pass ("0": none). */
    static M stockPost(P p) {
        String id = associate(p, "associate_id");
        List<String> ids = list(p.get("aset_ids"));
        List<List<String>> cols = List.of(list(p.get("asset_no")), list(p.get("received_asset_no")),
                list(p.get("damaged_asset_no")), list(p.get("stock")));
        need(!ids.isEmpty(), "No asset sent");
        for (var c : cols) need(c.size() == ids.size(), "aset_ids, asset_no, received_asset_no, damaged_asset_no and stock differ in length");
        List<Object[]> todo = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            String a = ids.get(i);
            var row = find(stock, r -> id.equals(s(r, "associate_id")) && a.equals(s(r, "asset_id")));
            need(row != null, "Asset " + a + " is not in the stock of associate " + id);
            int[] v = new int[4];
            for (int c = 0; c < 4; c++) { String x = cols.get(c).get(i); v[c] = x.isEmpty() ? 0 : count(x, "count of " + assetName(a)); }
            need(v[3] == 0 || v[0] + v[1] + v[2] <= v[3], "For " + assetName(a) + " stock in hand, received and damaged ("
                    + (v[0] + v[1] + v[2]) + ") are more than the stock (" + v[3] + ")");
            todo.add(new Object[]{row, v});
        }
        for (var t : todo) for (int c = 0; c < 4; c++) ((M) t[0]).put(STOCK_KEYS[c], "" + ((int[]) t[1])[c]);
        return ok("Stock saved for " + todo.size() + " asset(s)", obj());
    }

    // ---- in-times

    static M inTimes(P p) {
        String tl = associate(p, "tl_id");
        List<Object> out = new ArrayList<>();
        for (var a : associates)
            if (tl.equals(s(a, "team_lead")))
                out.add(pick(a, "id", "first_name", "last_name", "isd_code", "status", "in_time"));
        return ok(out.size() + " associate(s)", obj("associate_lists", out));
    }

    static M inTimesSet(P p) {
        String tl = associate(p, "tl_id");
        List<String> ids = list(p.get("associate_ids")), times = list(p.get("associate_time"));
        need(!ids.isEmpty(), "No associate sent");
        need(ids.size() == times.size(), "associate_ids and associate_time differ in length");
        for (int i = 0; i < ids.size(); i++) {
            var a = byId(associates, ids.get(i));
            need(a != null, "Unknown associate_id: " + ids.get(i));
            need(tl.equals(s(a, "team_lead")), name(ids.get(i)) + " is not in the team of " + name(tl));
            need(times.get(i).matches("(?i)(1[0-2]|0?[1-9]):[0-5]\\d ?[AP]M"), "Not a time like 9:30 AM: " + times.get(i));
        }
        for (int i = 0; i < ids.size(); i++) byId(associates, ids.get(i)).put("in_time", times.get(i).toUpperCase());
        return ok("In-time set for " + ids.size() + " associate(s)", obj());
    }

    // ---- outlet locations

    /** Reports waiting from the associate and from everyone under them (chain of team leads). */
    static M locations(P p) {
        String id = associate(p, "associate_id");
        List<Object> out = new ArrayList<>();
        for (var r : reports) {
            String by = s(r, "associate_id");
            if (!under(by, id)) continue;
            var o = byId(outlets, s(r, "outlet_id"));
            out.add(pick(r, "id", "outlet_id", "address", "latitude", "longitude", "sub_time").with("associate_name", name(by))
                    .with("associate_code", s(byId(associates, by), "isd_code")).with("outlet_code", s(o, "code")).with("outlet_address", s(o, "address")));
        }
        return ok(out.size() + " location(s)", obj("outlet_info", out));
    }

    static M locationAccept(P p) {
        var r = report(p);
        String outletId = p.getOrDefault("outlet_id", "");
        need(outletId.equals(s(r, "outlet_id")), "Location " + s(r, "id") + " was reported for outlet " + s(r, "outlet_id") + ", not " + outletId);
        var o = byId(outlets, outletId);
        need(o != null, "Unknown outlet_id: " + outletId);
        o.put("latitude", s(r, "latitude"));
        o.put("longitude", s(r, "longitude"));
        reports.remove(r);
        return ok("Location accepted for outlet " + s(o, "code"), obj());
    }

    static M report(P p) {
        var r = byId(reports, p.getOrDefault("id", ""));
        need(r != null, "Unknown location id: " + p.getOrDefault("id", ""));
        return r;
    }

    // ---- exit forms

    static M exitQuestions(P p) {
        var a = byId(associates, associate(p, "associate_id"));
        var tl = byId(associates, s(a, "team_lead"));
        return ok("Exit form", obj("users", obj("role", s(a, "designation"), "region_name", s(a, "region"),
                        "branch_name", s(a, "branch"), "tl_first_name", s(tl, "first_name"), "tl_last_name", s(tl, "last_name")),
                "qtn", obj("group", groups)));
    }

    static final String[] FORM_FIELDS = {"designation", "region", "branch", "reporting_to", "doj", "last_day_service", "total_exp", "rsom"};

    static M exitSubmit(P p) {
        String id = associate(p, "associate_id");
        for (String f : FORM_FIELDS) need(!p.getOrDefault(f, "").isBlank(), f + " is required");
        List<String> qns = list(p.get("qns")), ans = answers(p.getOrDefault("ans", ""));
        need(qns.size() == ans.size(), qns.size() + " question(s) but " + ans.size() + " answer(s)");
        M given = new M();
        for (int i = 0; i < qns.size(); i++) {
            String qid = qns.get(i), a = ans.get(i);
            var q = question(qid);
            need(q != null, "Unknown question id: " + qid);
            need(!given.containsKey(qid), "Question " + qid + " is answered twice");
            String type = s(q, "qn_type").toLowerCase(), label = "'" + s(q, "qn_lebel") + "'";
            List<String> chosen = new ArrayList<>();
            if (!type.equals("text")) for (String o : a.split(",")) if (!o.isBlank()) chosen.add(o.trim());
            need(type.equals("text") ? !a.isBlank() : !chosen.isEmpty(), label + " has no answer");
            need(!type.equals("radio") || chosen.size() == 1, label + " takes one option");
            for (String o : chosen) need(find(kids(q, "options"), x -> o.equals(s(x, "oid"))) != null, "Option " + o + " is not one of " + label);
            given.put(qid, type.equals("text") ? a : chosen);
        }
        for (var g : groups) for (var q : kids(g, "question"))
            need(given.containsKey(s(q, "qid")), "'" + s(q, "qn_lebel") + "' has no answer");
        String formId = nextId(forms, "id"), tl = s(byId(associates, id), "team_lead");
        var f = obj("id", formId, "associate_id", id, "tl_id", tl, "tl_approve", "Pending");
        for (String k : FORM_FIELDS) f.put(k, p.get(k));
        f.put("answers", given);
        forms.add(f);
        return ok("Exit form submitted, pending with " + name(tl), obj("id", formId));
    }

    /** ans as the app builds it, a JSON array of strings: ["101", "a \"text\", with commas", "105,107,"]. */
    static List<String> answers(String s) {
        List<String> out = new ArrayList<>();
        try {
            for (Object a : (List<Object>) new Json(s).read()) out.add(String.valueOf(a));
        } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException e) {
            throw new Bad("ans is not a JSON array of strings: " + s);
        }
        return out;
    }

    static M exitList(P p) {
        String tl = associate(p, "associate_id");
        List<Object> out = new ArrayList<>();
        for (var f : forms) {
            if (!tl.equals(s(f, "tl_id"))) continue;
            var a = byId(associates, s(f, "associate_id"));
            out.add(pick(f, "id", "associate_id", "tl_approve").with("isd_code", s(a, "isd_code"))
                    .with("first_name", s(a, "first_name")).with("last_name", s(a, "last_name")));
        }
        return ok(out.size() + " exit form(s)", obj("exit_list", out));
    }

    static M exitStatus(P p) {
        String st = p.getOrDefault("form_status", "").toLowerCase();
        need(st.equals("approve") || st.equals("reject"), "form_status must be approve or reject, not '" + st + "'");
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(list(p.get("ids"))));
        need(!ids.isEmpty(), "No exit form selected");
        for (String id : ids) need(byId(forms, id) != null, "Unknown exit form id: " + id);
        for (String id : ids) byId(forms, id).put("tl_approve", st.equals("approve") ? "Approved" : "Rejected");
        return ok(ids.size() + " exit form(s) " + (st.equals("approve") ? "approved" : "rejected"), obj());
    }

    static M exitForm(P p) {
        var f = byId(forms, p.getOrDefault("id", ""));
        need(f != null, "Unknown exit form id: " + p.getOrDefault("id", ""));
        var a = byId(associates, s(f, "associate_id"));
        var users = pick(a, "first_name", "last_name", "isd_code");
        users.putAll(pick(f, FORM_FIELDS));
        var given = (M) f.get("answers");
        List<Object> out = new ArrayList<>();
        for (var g : groups) {
            List<Object> qs = new ArrayList<>();
            for (var q : kids(g, "question")) {
                Object ans = given.get(s(q, "qid"));
                List<Object> shown = new ArrayList<>();
                if (ans instanceof String) shown.add(obj("text_ans", ans));
                else if (ans instanceof List)
                    for (var o : kids(q, "options"))
                        if (((List<?>) ans).contains(s(o, "oid")))
                            shown.add(pick(o, "option_no", "option_lebel").with("option_id", s(o, "oid")));
                qs.add(pick(q, "qn_no", "qn_lebel", "qn_type").with("qn_id", s(q, "qid")).with("ans", shown));
            }
            out.add(pick(g, "group_no", "group_leble").with("group_id", g.get("gid")).with("question", qs));
        }
        return ok("Exit form " + s(f, "id") + " (" + s(f, "tl_approve") + ")", obj("users", users, "form_dtls", obj("group", out)));
    }

    static M question(String qid) {
        for (var g : groups) for (var q : kids(g, "question")) if (qid.equals(s(q, "qid"))) return q;
        return null;
    }

    // ---- returns

    static M returnList(P p, boolean hist, String countKey) {
        String id = associate(p, "associate_id");
        List<Object> out = new ArrayList<>();
        for (var r : returns)
            if (id.equals(s(r, "to")) && "pending".equals(s(r, "state")) && hist == Boolean.TRUE.equals(r.get("historic")))
                out.add(obj("transac_id", s(r, "transac_id"), "asset_name", assetName(s(r, "asset_id")), countKey, s(r, "count"),
                        "sec_name", name(s(r, "sec_id")), "sss_name", name(s(r, "sss_id"))));
        return ok(out.size() + (hist ? " historical" : "") + " return(s) waiting", obj("recieve_assets", out));
    }

    static M returnAccept(P p) {
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(list(p.get("ids"))));
        need(!ids.isEmpty(), "No return selected");
        for (String id : ids) waiting(id);
        for (String id : ids) settle(waiting(id), "accepted", "to");
        return ok(ids.size() + " return(s) accepted", obj());
    }

    static M returnReject(P p) {
        settle(waiting(p.getOrDefault("transac_id", "")), "rejected", "from");
        return ok("Return " + p.get("transac_id") + " rejected", obj());
    }

    static M waiting(String id) {
        var r = find(returns, x -> id.equals(s(x, "transac_id")));
        need(r != null, "Unknown transac_id: " + id);
        need("pending".equals(s(r, "state")), "Return " + id + " is no longer waiting (" + s(r, "state") + ")");
        return r;
    }

    /** Closes a return; a historical one's count goes to the historical stock of r[holderKey]. */
    static void settle(M r, String state, String holderKey) {
        r.put("state", state);
        if (!Boolean.TRUE.equals(r.get("historic"))) return;
        String holder = s(r, holderKey);
        var row = historicRow(holder, s(r, "asset_id"), s(r, "soo_id"), s(r, "sss_id"), s(r, "sec_id"));
        if (row == null) historic.add(row = obj("associate_id", holder, "asset_id", s(r, "asset_id"), "count", "0",
                "soo_id", s(r, "soo_id"), "sss_id", s(r, "sss_id"), "sec_id", s(r, "sec_id")));
        row.put("count", "" + (count(s(row, "count"), "count") + count(s(r, "count"), "count")));
    }

    static M historicRow(String holder, String asset, String soo, String sss, String sec) {
        return find(historic, h -> holder.equals(s(h, "associate_id")) && asset.equals(s(h, "asset_id"))
                && soo.equals(s(h, "soo_id")) && sss.equals(s(h, "sss_id")) && sec.equals(s(h, "sec_id")));
    }

    static M historicList(P p) {
        String id = associate(p, "associate_id");
        List<Object> out = new ArrayList<>();
        for (var h : historic)
            if (id.equals(s(h, "associate_id")))
                out.add(pick(h, "asset_id", "soo_id", "sss_id", "sec_id").with("asset_name", assetName(s(h, "asset_id")))
                        .with("total_asset_count", s(h, "count")).with("am_name", name(s(byId(associates, s(h, "soo_id")), "team_lead")))
                        .with("soo_name", name(s(h, "soo_id"))).with("sss_name", name(s(h, "sss_id"))));
        return ok(out.size() + " historical stock row(s)", obj("asset_stock", out));
    }

    /** Sends counts back up the chain; who receives them: see the comment at the top. */
    static M historicSend(P p) {
        String id = associate(p, "associate_id");
        List<String> ids = list(p.get("aset_ids")), nos = list(p.get("asset_no")), soo = list(p.get("soo_ids")),
                sss = list(p.get("sss_ids")), sec = list(p.get("sec_ids"));
        need(!ids.isEmpty(), "No asset sent");
        for (var l : List.of(nos, soo, sss, sec)) need(l.size() == ids.size(), "aset_ids, asset_no, soo_ids, sss_ids and sec_ids differ in length");
        Map<M, Integer> taken = new IdentityHashMap<>();
        List<Object[]> todo = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            String what = assetName(ids.get(i)).isEmpty() ? "asset " + ids.get(i) : assetName(ids.get(i));
            var row = historicRow(id, ids.get(i), soo.get(i), sss.get(i), sec.get(i));
            need(row != null, name(id) + " holds no historical " + what + " with soo " + soo.get(i) + ", sss " + sss.get(i) + ", sec " + sec.get(i));
            int n = count(nos.get(i), "quantity of " + what), total = taken.merge(row, n, Integer::sum);
            need(n > 0, "Quantity of " + what + " must be more than 0");
            need(total <= count(s(row, "count"), "count"), "Only " + s(row, "count") + " " + what + " to send back, not " + total);
            String to = id.equals(sec.get(i)) ? sss.get(i) : id.equals(sss.get(i)) ? soo.get(i)
                    : id.equals(soo.get(i)) ? s(byId(associates, soo.get(i)), "team_lead") : null;
            need(to != null, name(id) + " is neither the sec, the sss nor the soo of that stock row");
            need(byId(associates, to) != null, "No one to send " + what + " back to (receiver '" + to + "' unknown)");
            todo.add(new Object[]{row, n, to});
        }
        List<Object> made = new ArrayList<>();
        Set<String> receivers = new LinkedHashSet<>();
        for (var t : todo) {
            var row = (M) t[0];
            row.put("count", "" + (count(s(row, "count"), "count") - (int) t[1]));
            String tid = nextId(returns, "transac_id");
            returns.add(obj("transac_id", tid, "asset_id", s(row, "asset_id"), "count", "" + t[1], "from", id, "to", t[2],
                    "sec_id", s(row, "sec_id"), "sss_id", s(row, "sss_id"), "soo_id", s(row, "soo_id"), "historic", true, "state", "pending"));
            made.add(tid);
            receivers.add(name((String) t[2]));
        }
        return ok(todo.size() + " return(s) sent to " + String.join(", ", receivers), obj("transac_ids", made));
    }

    // ---- helpers

    static String s(M m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static M obj(Object... kv) {
        M m = new M();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A new object with those keys of m, as strings. */
    static M pick(M m, String... keys) {
        M o = new M();
        for (String k : keys) o.put(k, s(m, k));
        return o;
    }

    static M ok(String message, Object data) { return obj("status", "true", "message", message, "data", data); }

    static M fail(String message) { return obj("status", "false", "message", message, "data", obj()); }

    static void need(boolean cond, String reason) { if (!cond) throw new Bad(reason); }

    static M find(List<M> l, Predicate<M> f) {
        for (var m : l) if (f.test(m)) return m;
        return null;
    }

    static M byId(List<M> l, String id) { return find(l, m -> id.equals(s(m, "id"))); }

    static List<M> kids(M m, String k) {
        return m.get(k) instanceof List ? (List<M>) m.get(k) : List.of();
    }

    /** The id in parameter key, which must name a known associate. */
    static String associate(P p, String key) {
        String id = p.getOrDefault(key, "").trim();
        need(byId(associates, id) != null, "Unknown " + key + ": " + id);
        return id;
    }

    static String name(String id) {
        var a = byId(associates, id);
        return a == null ? "" : s(a, "first_name") + " " + s(a, "last_name");
    }

    static String assetName(String id) { return s(byId(assets, id), "name"); }

    /** True when a is boss, or boss is up a's chain of team leads. */
    static boolean under(String a, String boss) {
        for (int i = 0; i < 20 && !a.isEmpty(); i++, a = s(byId(associates, a), "team_lead")) if (a.equals(boss)) return true;
        return false;
    }

    static int count(String v, String what) {
        need(v.trim().matches("\\d{1,9}"), "Not a whole number for " + what + ": '" + v + "'");
        return Integer.parseInt(v.trim());
    }

    static String nextId(List<M> l, String key) {
        long max = 0;
        for (var m : l) if (s(m, key).matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(s(m, key)));
        return "" + (max + 1);
    }

    /** A List.toString() parameter, "[12, 15]" or "["9:05 AM", "10:30 PM"]", as its items. */
    static List<String> list(String v) {
        List<String> out = new ArrayList<>();
        v = v == null ? "" : v.trim();
        if (v.startsWith("[")) v = v.substring(1);
        if (v.endsWith("]")) v = v.substring(0, v.length() - 1);
        if (v.isBlank()) return out;
        for (String item : v.split(",", -1)) {
            item = item.trim();
            if (item.length() >= 2 && item.startsWith("\"") && item.endsWith("\"")) item = item.substring(1, item.length() - 1).trim();
            out.add(item);
        }
        return out;
    }

    // ---- JSON

    /** Minimal JSON: objects -> M, arrays -> ArrayList, numbers kept as their text. */
    static final class Json {
        final String t;
        int i;

        Json(String t) { this.t = t; }

        Object read() {
            char c = ws();
            if (c == '{' || c == '[') {
                boolean isObj = c == '{';
                M m = new M();
                List<Object> l = new ArrayList<>();
                i++;
                if (ws() == (isObj ? '}' : ']')) { i++; return isObj ? m : l; }
                while (true) {
                    if (isObj) {
                        ws();
                        String k = str();
                        if (ws() != ':') throw err();
                        i++;
                        m.put(k, read());
                    } else l.add(read());
                    char d = ws();
                    i++;
                    if (d == ',') continue;
                    if (d != (isObj ? '}' : ']')) throw err();
                    return isObj ? m : l;
                }
            }
            if (c == '"') return str();
            int st = i;
            while (i < t.length() && ",:]} \t\r\n".indexOf(t.charAt(i)) < 0) i++;
            String w = t.substring(st, i);
            if (w.equals("null")) return null;
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (!w.matches("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?")) throw err();
            return w;
        }

        char ws() {
            while (i < t.length() && Character.isWhitespace(t.charAt(i))) i++;
            if (i >= t.length()) throw err();
            return t.charAt(i);
        }

        String str() {
            if (t.charAt(i++) != '"') throw err();
            StringBuilder b = new StringBuilder();
            for (char c; (c = t.charAt(i++)) != '"'; ) {
                if (c != '\\') { b.append(c); continue; }
                c = t.charAt(i++);
                if (c == 'u') { b.append((char) Integer.parseInt(t.substring(i, i + 4), 16)); i += 4; }
                else b.append(switch (c) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> c; });
            }
            return b.toString();
        }

        IllegalArgumentException err() { return new IllegalArgumentException("Bad JSON near offset " + i); }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v == null || v instanceof Boolean) b.append(v);
            else if (v instanceof Map || v instanceof Collection) {
                boolean isObj = v instanceof Map;
                b.append(isObj ? '{' : '[');
                String sep = "";
                for (Object o : isObj ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                    b.append(sep);
                    sep = ",";
                    if (isObj) { quote(((Map.Entry<?, ?>) o).getKey().toString(), b); b.append(':'); o = ((Map.Entry<?, ?>) o).getValue(); }
                    write(o, b);
                }
                b.append(isObj ? '}' : ']');
            } else quote(v.toString(), b);   // every other value goes out as a string
        }

        static void quote(String s, StringBuilder b) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
