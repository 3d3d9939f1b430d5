package clubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Replaces the club's API server for the start and the tests: keeps the club's data in memory,
 * loaded from stubs/server/seed.json, and applies each /clientapi/*.php request to it. It listens on
 * 127.0.0.1 and points the JVM's http.proxyHost/http.proxyPort at itself, so the app's URLs stay.
 */
public class ClubApiServer implements HttpHandler {
    private final JsonObject data;
    private final HttpServer server;

    public ClubApiServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(new FileInputStream("stubs/server/seed.json"), "UTF-8")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A student or post as the server holds it now. */
    public synchronized JsonObject find(String list, String id) {
        for (JsonElement element : data.getAsJsonArray(list))
            if (element.getAsJsonObject().get("id").getAsString().equals(id))
                return element.getAsJsonObject();
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String form = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
        Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        form += "&" + (body.hasNext() ? body.next() : "");
        Map<String, String> p = new HashMap<>();
        for (String pair : form.split("&"))
            if (pair.contains("="))
                p.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        String path = exchange.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        JsonObject msg = new JsonObject();
        try {
            JsonElement result = apply(path.substring(path.lastIndexOf('/') + 1), p);
            if (result == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            msg.addProperty("code", 1);
            msg.addProperty("text", "成功");
            reply.add("data", result);
        } catch (IllegalStateException refused) {
            msg.addProperty("code", 0);
            msg.addProperty("text", refused.getMessage());
        }
        reply.add("msg", msg);
        byte[] bytes = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Applies one request; refuses with IllegalStateException, null for an unknown endpoint. */
    private JsonElement apply(String endpoint, Map<String, String> p) {
        JsonObject student, post;
        switch (endpoint) {
            case "getTheRoll.php":
                return roll(p.get("uid"));
            case "cancelTheRoll.php":
                student = student(p.get("stuid"), p.get("uid"), p.get("kechengid"));
                return set(student, "isSign", false, "该学员未签到");
            case "postClassStudentqueqin.php":
                student = free(student(p.get("stuid"), p.get("uid"), p.get("courseid")));
                return set(student, "isAbsence", true, "");
            case "postCanceltqueqin.php":
                student = student(p.get("stuid"), p.get("uid"), p.get("courseid"));
                return set(student, "isAbsence", false, "该学员未缺勤");
            case "aflByOther.php":
                student = free(student(p.get("studentID"), p.get("teacherID"), p.get("courseID")));
                if (student.get("leaveCount").getAsInt() == 0)
                    throw new IllegalStateException("该学员请假次数已使用完毕");
                student.addProperty("leaveCount", student.get("leaveCount").getAsInt() - 1);
                return set(student, "isAskForLeave", true, "");
            case "cancelAflByOther.php":
                student = student(p.get("studentID"), p.get("teacherID"), p.get("courseID"));
                set(student, "isAskForLeave", false, "该学员未请假");
                student.addProperty("leaveCount", student.get("leaveCount").getAsInt() + 1);
                return student;
            case "getZoneList.php":
                JsonArray posts = new JsonArray();
                JsonArray students = roll(p.get("uid"));
                for (JsonElement element : data.getAsJsonArray("posts"))
                    for (JsonElement s : students)
                        if (s.getAsJsonObject().get("id").equals(element.getAsJsonObject().get("uid")))
                            posts.add(element);
                return posts;
            case "delZoneAlbum.php":
                data.getAsJsonArray("posts").remove(post(p.get("uid"), p.get("albumID"), "album"));
                return new JsonObject();
            case "delZoneVideo.php":
                data.getAsJsonArray("posts").remove(post(p.get("uid"), p.get("videoID"), "video"));
                return new JsonObject();
            case "posttypeaboutpoints.php":
                roll(p.get("uid"));
                return data.getAsJsonArray("conditions");
            case "postaddpoints.php":
                post = post(p.get("uid"), p.get("pid"), null);
                if (!post.get("uid").getAsString().equals(p.get("stuid")))
                    throw new IllegalStateException("学员与内容不符");
                if ("2".equals(p.get("isadd"))) {
                    if (post.get("points").getAsString().equals("0"))
                        throw new IllegalStateException("该内容未加积分");
                    post.addProperty("points", "0");
                    post.addProperty("category_id", "");
                    return post;
                }
                JsonObject condition = find("conditions", p.get("pointid"));
                if (condition == null)
                    throw new IllegalStateException("积分条件不存在");
                if (!post.get("points").getAsString().equals("0"))
                    throw new IllegalStateException("该内容已加过积分");
                post.add("points", condition.get("addpo"));
                post.add("category_id", condition.get("id"));
                return post;
            default:
                return null;
        }
    }

    /** The students of the teacher's courses; an unknown teacher is refused. */
    private JsonArray roll(String uid) {
        boolean teacher = false;
        for (Map.Entry<String, JsonElement> course : data.getAsJsonObject("courses").entrySet())
            teacher |= course.getValue().getAsString().equals(uid);
        if (!teacher)
            throw new IllegalStateException("教师不存在");
        JsonArray students = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("students"))
            if (teaches(uid, element.getAsJsonObject().get("courseID").getAsString()))
                students.add(element);
        return students;
    }

    private boolean teaches(String uid, String courseId) {
        JsonElement teacher = data.getAsJsonObject("courses").get(courseId);
        return teacher != null && teacher.getAsString().equals(uid);
    }

    private JsonObject student(String id, String uid, String courseId) {
        JsonObject student = find("students", id);
        if (student == null || !student.get("courseID").getAsString().equals(courseId) || !teaches(uid, courseId))
            throw new IllegalStateException("学员不存在");
        return student;
    }

    /** The student, when neither signed, absent nor on leave. */
    private JsonObject free(JsonObject student) {
        if (student.get("isSign").getAsBoolean() || student.get("isAbsence").getAsBoolean() || student.get("isAskForLeave").getAsBoolean())
            throw new IllegalStateException("该学员已签到、缺勤或请假");
        return student;
    }

    /** Sets the flag; refuses with the text when it is already false and false is asked for. */
    private JsonObject set(JsonObject student, String flag, boolean value, String refusal) {
        if (!value && !student.get(flag).getAsBoolean())
            throw new IllegalStateException(refusal);
        student.addProperty(flag, value);
        return student;
    }

    /** A post in the teacher's zone, of the type when one is given. */
    private JsonObject post(String uid, String id, String type) {
        JsonObject post = find("posts", id);
        if (post == null || type != null && !post.get("type").getAsString().equals(type))
            throw new IllegalStateException("内容不存在");
        for (JsonElement student : roll(uid))
            if (student.getAsJsonObject().get("id").equals(post.get("uid")))
                return post;
        throw new IllegalStateException("内容不存在");
    }
}
