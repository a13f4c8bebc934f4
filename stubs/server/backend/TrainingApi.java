/*
 * Backend stand-in module: training events (centre events, sign-ups per user and event, event
 * attachments, quarterly training plans per branch, ECR news), training courses (document types,
 * course documents, videos, collections per user) and the barcode knowledge base. Rows come from
 * stubs/server/seed/training.json; sign-ups and collections change as the app makes them. The files
 * it hands out are made here: attachments are PNG images, plans and course documents real PDFs.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import static backend.Store.s;

public class TrainingApi {

    private static final String[] QUARTERS = {"Q1", "Q2", "Q3", "Q4"};

    public static void register(Server s) {
        Store db = s.store;

        // ---- centre events ----
        // formData.type "1": all events; "2": the caller's signed-up events. status "0": not yet
        // over, "1": over. isSignUp tells whether the caller has signed up.
        s.on("trainActivity/findActivity", true, c -> {
            JsonObject form = c.obj("formData");
            String user = userId(c);
            boolean mine = "2".equals(s(form, "type"));
            boolean over = "1".equals(s(form, "status"));
            String title = s(form, "title");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : db.where("tr_events", e -> s(e, "name").contains(title))) {
                boolean signed = !signUps(db, s(e, "id"), user).isEmpty();
                if ((s(e, "conferenceETime").compareTo(now) < 0) != over || (mine && !signed)) continue;
                JsonObject row = e.deepCopy();
                row.addProperty("isSignUp", signed ? 1 : 0);
                rows.add(row);
            }
            return Server.ok(page(c, rows));
        });
        s.on("trainActivity/findFileList", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : db.where("tr_eventFiles", f -> s(f, "conferenceId").equals(c.str("id", "")))) {
                JsonObject o = new JsonObject();
                o.addProperty("fileName", s(f, "fileName"));
                o.addProperty("downloadUrl", s.putFile("event-file-" + s(f, "id") + ".png", png(s(f, "fileName")), "image/png"));
                out.add(o);
            }
            return Server.ok(out);
        });

        // ---- sign-ups: stored per caller and event ----
        s.on("trainActivity/signUp", true, c -> {
            JsonElement list = c.body.get(Server.ARRAY);
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) return Server.fail("报名信息为空");
            for (JsonElement el : list.getAsJsonArray()) {
                JsonObject in = el.getAsJsonObject();
                String eventId = s(in, "conferenceId");
                if (db.first("tr_events", e -> s(e, "id").equals(eventId)) == null) return Server.fail("活动不存在");
                if (s(in, "name").isEmpty() || s(in, "tel").isEmpty()) return Server.fail("请填写姓名和手机号");
            }
            for (JsonElement el : list.getAsJsonArray()) {
                JsonObject row = signUpFields(el.getAsJsonObject());
                row.addProperty("id", String.valueOf(db.nextId()));
                row.addProperty("conferenceId", s(el.getAsJsonObject(), "conferenceId"));
                row.addProperty("createUser", userId(c));
                db.table("tr_signUps").add(row);
            }
            return Server.ok();
        });
        s.on("trainActivity/getMySignUpInfo", true, c -> {
            JsonArray out = new JsonArray();
            signUps(db, c.str("id", ""), userId(c)).forEach(out::add);
            return Server.ok(out);
        });
        s.on("trainActivity/modifySignUpInfo", true, c -> {
            JsonObject row = mySignUp(db, c);
            if (row == null) return Server.fail("报名信息不存在");
            signUpFields(c.body).entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            return Server.ok();
        });
        s.on("trainActivity/cancelSignUp", true, c -> {
            JsonObject row = mySignUp(db, c);
            if (row == null) return Server.fail("报名信息不存在");
            db.table("tr_signUps").remove(row);
            return Server.ok();
        });

        // ---- training plans: one PDF per branch and quarter ----
        s.on("trainActivity/getTrainPlanList", false, c -> Server.ok(rows(db.table("tr_planBranches"))));
        s.on("trainActivity/getTrainPlanDownLoadUrl", false, c -> {
            String branch = c.str("branchCode", "");
            int quarter = c.integer("quarter", -1);
            JsonObject b = db.first("tr_planBranches", r -> s(r, "branchCode").equals(branch));
            if (b == null || quarter < 0 || quarter > 3) return Server.fail("参数错误");
            List<JsonObject> plans = db.where("tr_plans", p -> s(p, "branchCode").equals(branch) && s(p, "quarter").equals(String.valueOf(quarter)));
            JsonObject data = new JsonObject();
            data.addProperty("url", "");
            data.addProperty("fileName", "");
            // a branch without courses that quarter has no plan file
            if (!plans.isEmpty()) {
                List<String> lines = new ArrayList<>();
                lines.add("Training plan " + QUARTERS[quarter] + " - branch " + branch);
                for (JsonObject p : plans) lines.add(s(p, "date") + "  " + s(p, "course"));
                String name = "plan-" + branch + "-" + QUARTERS[quarter].toLowerCase(Locale.ROOT) + ".pdf";
                data.addProperty("url", s.putFile(name, pdf(java.util.Collections.singletonList(lines)), "application/pdf"));
                data.addProperty("fileName", name);
            }
            return Server.ok(data);
        });
        s.on("trainActivity/getECRList", false, c -> Server.ok(page(c, rows(db.table("tr_ecrNews")))));

        // ---- courses and videos; "2" lists only what the caller collected ----
        s.on("trainCourse/type", false, c -> Server.ok(rows(db.table("tr_courseTypes"))));
        s.on("trainCourse/findCourseList", true, c -> {
            JsonObject form = c.obj("formData");
            String user = userId(c);
            boolean mine = "2".equals(s(form, "type"));
            String typeId = s(form, "typeId");
            String title = s(form, "title");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : db.where("tr_courses", r -> (typeId.isEmpty() || s(r, "typeId").equals(typeId)) && s(r, "name").contains(title))) {
                boolean collected = collected(db, user, s(r, "id"));
                if (mine && !collected) continue;
                byte[] file = pdf(pages(r));
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "name", "content", "releaseTime", "fileType"}) o.addProperty(k, s(r, k));
                o.addProperty("downloadUrl", s.putFile("course-" + s(r, "id") + ".pdf", file, "application/pdf"));
                o.addProperty("fileSize", String.format(Locale.ROOT, "%.1fKB", file.length / 1024.0));
                o.addProperty("isCollect", collected ? "1" : "0");
                rows.add(o);
            }
            return Server.ok(page(c, rows));
        });
        s.on("trainCourse/findCourseStatus", true, c -> {
            String id = c.str("id", "");
            if (db.first("tr_courses", r -> s(r, "id").equals(id)) == null) return Server.fail("课程不存在");
            JsonObject data = new JsonObject();
            data.addProperty("isCollect", collected(db, userId(c), id) ? "1" : "0");
            return Server.ok(data);
        });
        s.on("trainCourse/collect", true, c -> {
            String id = c.str("studyId", "");
            if (db.first("tr_courses", r -> s(r, "id").equals(id)) == null
                    && db.first("tr_videos", r -> s(r, "id").equals(id)) == null) return Server.fail("课程不存在");
            if (!collected(db, userId(c), id)) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", userId(c));
                row.addProperty("studyId", id);
                db.table("tr_collections").add(row);
            }
            return Server.ok();
        });
        s.on("trainCourse/findVideoList", true, c -> {
            JsonObject form = c.obj("formData");
            String user = userId(c);
            boolean mine = "2".equals(s(form, "type"));
            String theme = s(form, "theme");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : db.where("tr_videos", r -> s(r, "theme").contains(theme))) {
                if (mine && !collected(db, user, s(r, "id"))) continue;
                rows.add(video(s, r, false));
            }
            return Server.ok(page(c, rows));
        });
        s.on("trainCourse/findVideoById", true, c -> {
            JsonObject r = db.first("tr_videos", v -> s(v, "id").equals(c.str("releaseId", "")));
            return r == null ? Server.fail("视频不存在") : Server.ok(video(s, r, true));
        });

        // ---- barcode knowledge base ----
        s.on("codeKnowledgeBase/codeKnowledgeList", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : db.where("tr_knowledge", r -> s(r, "type").equals(c.str("type", "")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(r, "id"));
                o.addProperty("title", s(r, "title"));
                out.add(o);
            }
            return Server.ok(out);
        });
        s.on("codeKnowledgeBase/codeKnowledgeDetail", false, c -> {
            JsonObject r = db.first("tr_knowledge", k -> s(k, "id").equals(c.str("id", "")));
            if (r == null) return Server.fail("内容不存在");
            JsonObject data = new JsonObject();
            data.addProperty("content", s(r, "content"));
            return Server.ok(data);
        });
    }

    private static String userId(Server.Call c) {
        return c.user == null ? "" : s(c.user, "userId");
    }

    private static List<JsonObject> signUps(Store db, String eventId, String user) {
        return db.where("tr_signUps", r -> s(r, "conferenceId").equals(eventId) && s(r, "createUser").equals(user));
    }

    /** The caller's own sign-up named by the body's id. */
    private static JsonObject mySignUp(Store db, Server.Call c) {
        String id = c.str("id", "");
        return db.first("tr_signUps", r -> s(r, "id").equals(id) && s(r, "createUser").equals(userId(c)));
    }

    private static JsonObject signUpFields(JsonObject in) {
        JsonObject row = new JsonObject();
        for (String k : new String[]{"name", "post", "company", "tel", "email", "sex", "ifLodge", "startTime", "endTime", "code"}) {
            row.addProperty(k, s(in, k));
        }
        return row;
    }

    private static boolean collected(Store db, String user, String studyId) {
        return db.first("tr_collections", r -> s(r, "userId").equals(user) && s(r, "studyId").equals(studyId)) != null;
    }

    private static JsonObject video(Server s, JsonObject r, boolean detail) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "theme", "releaseName", "releaseTime", "content"}) o.addProperty(k, s(r, k));
        o.addProperty("imageUrl", s.putFile("video-" + s(r, "id") + ".png", png(s(r, "theme")), "image/png"));
        if (detail) {
            o.addProperty("videoId", s(r, "videoId"));
            // the recording itself is not kept here; the player stand-in cannot play it anyway
            o.addProperty("videoUrl", s.baseUrl() + "files/" + s(r, "videoId") + ".mp4");
            o.addProperty("fileSize", r.get("fileSize").getAsInt());
        }
        return o;
    }

    private static List<JsonObject> rows(List<JsonObject> table) {
        synchronized (table) {
            return new ArrayList<>(table);
        }
    }

    /** The page pageData asks for (currentPage from 0). */
    private static JsonArray page(Server.Call c, List<JsonObject> rows) {
        JsonObject p = c.obj("pageData");
        int page = p.has("currentPage") ? p.get("currentPage").getAsInt() : 0;
        int size = p.has("pageSize") ? p.get("pageSize").getAsInt() : 10;
        return Server.page(rows, page, size, 0);
    }

    /** A course document's pages: its seed "pages" array, one string of lines each. */
    private static List<List<String>> pages(JsonObject course) {
        List<List<String>> out = new ArrayList<>();
        for (JsonElement p : course.getAsJsonArray("pages")) {
            List<String> lines = new ArrayList<>();
            for (String l : p.getAsString().split("\n")) lines.add(l);
            out.add(lines);
        }
        return out;
    }

    /** A plain PDF 1.4 file: one A4 page of Helvetica text lines per entry. */
    private static byte[] pdf(List<List<String>> pages) {
        int n = pages.size();
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < n; i++) kids.append(4 + 2 * i).append(" 0 R ");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < n; i++) {
            StringBuilder text = new StringBuilder("BT /F1 14 Tf 18 TL 56 780 Td");
            for (String l : pages.get(i)) {
                text.append(" (").append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
            }
            text.append(" ET");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) out.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        out.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small PNG: a frame and a bar in a colour taken from the name. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 320, 180);
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(20, 70, 280, 40);
        g.drawRect(5, 5, 309, 169);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
