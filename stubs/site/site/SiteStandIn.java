/*
 * Stand-in for the web site http://4pda.ru/ that the app's loaders read with jsoup and Glide: these machines have no
 * internet. A JDK HTTP server on 127.0.0.1; start() points the JVM's proxy settings (http.proxyHost, http.proxyPort)
 * at it, so it receives the code's absolute URLs unchanged. It builds every page from site-data.txt beside this file:
 * news sections by page, search (?s=), post pages, the forum (index, search, login with a captcha, profiles), the
 * device database, and plain placeholder images. Every link it writes is absolute.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class SiteStandIn {
    private static final String SITE = "http://4pda.ru";
    private static final int PAGE_SIZE = 5;
    /** The app encodes its search queries in this charset (OnQuerySearchPostListener, OnQuerySearchForumListener). */
    private static final Charset QUERY_CHARSET = Charset.forName("x-MacCyrillic");
    /** Digits 0-9 of a 3x5 pixel font, row by row from the top, three bits a row. */
    private static final int[] DIGITS = {
            0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111, 0b101101111001001,
            0b111100111001111, 0b111100111101111, 0b111001001001001, 0b111101111101111, 0b111101111001111};

    private final List<String[]> users = new ArrayList<>();
    private final List<String[]> posts = new ArrayList<>();
    private final List<String[]> devices = new ArrayList<>();
    /** captcha-sig -> code, each good for one login. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** session_id cookie -> member id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final HttpServer server;
    private volatile String lastCaptchaCode;

    private SiteStandIn() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                SiteStandIn.class.getResourceAsStream("site-data.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] row = line.split("\t");
                (row[0].equals("user") ? users : row[0].equals("post") ? posts : devices).add(row);
            }
        }
        // Binds to loopback on port 0, so the system picks a free port each run; unlike the real
        // site, nothing outside this machine can reach it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port and sends the JVM's HTTP traffic to it. */
    public static SiteStandIn start() throws IOException {
        SiteStandIn site = new SiteStandIn();
        // These properties are JVM-wide and are never reset here. Later HTTP connections that
        // follow the default proxy settings therefore reach this server whatever host their URL
        // names, and their absolute URLs arrive unchanged, so handle can match on the path alone.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.server.getAddress().getPort()));
        return site;
    }

    /** The code shown in the captcha image handed out last. */
    public String lastCaptchaCode() {
        // The real site gives the code only as a picture; here it can also be read back directly.
        // It holds only the code of the most recent login form, so after several forms have been
        // opened, the earlier codes can no longer be read here.
        return lastCaptchaCode;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery(), QUERY_CHARSET);
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (path.startsWith("/captcha/")) {
                sendImage(exchange, captchaImage(captchas.getOrDefault(parts[1].replace(".png", ""), "")));
            } else if (path.endsWith(".png")) {
                // Any other .png path gets a flat 64x48 picture instead of a real image. Its one
                // colour takes its hue from the low byte of the path's hash, so the same path
                // always gives the same colour; for example, a low byte of 51 gives a hue of 0.2.
                sendImage(exchange, placeholderImage(path.hashCode()));
            } else if (path.equals("/") && query.containsKey("s")) {
                sendPage(exchange, "Поиск", postList(search(query.get("s"))));
            } else if (path.equals("/forum/index.php")) {
                forum(exchange, query);
            } else if (parts[0].equals("devdb") && parts.length > 2) {
                devdb(exchange, parts);
            } else if (parts.length == 3 && parts[1].equals("page")) {
                List<Integer> section = section(parts[0]);
                int from = (Integer.parseInt(parts[2]) - 1) * PAGE_SIZE;
                List<Integer> page = section.subList(Math.min(from, section.size()), Math.min(from + PAGE_SIZE, section.size()));
                sendPage(exchange, parts[0], postList(page));
            } else if (parts.length == 2 && !section(parts[0]).isEmpty() && parts[1].matches("\\d+")) {
                String[] post = posts.get(Integer.parseInt(parts[1]));
                sendPage(exchange, post[5], "<h1>" + escape(post[5]) + "</h1><p>" + escape(post[6]) + "</p>");
            } else {
                send(exchange, 404, "text/html; charset=UTF-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- news

    private List<Integer> section(String name) {
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) if (posts.get(i)[1].equals(name)) indexes.add(i);
        return indexes;
    }

    private List<Integer> search(String text) {
        String needle = text.toLowerCase(Locale.ROOT);
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < posts.size(); i++) {
            String[] post = posts.get(i);
            if ((post[5] + " " + post[6]).toLowerCase(Locale.ROOT).contains(needle)) indexes.add(i);
        }
        return indexes;
    }

    private String postList(List<Integer> indexes) {
        StringBuilder html = new StringBuilder("<article><ul>");
        for (int i : indexes) {
            String[] post = posts.get(i);
            String url = SITE + "/" + post[1] + "/" + i + "/";
            String[] author = user("id", post[2]);
            html.append("<li><div><a href=\"").append(url).append("\"><img src=\"").append(SITE).append("/img/post-")
                    .append(i).append(".png\"></a><div><h1><a href=\"").append(url).append("\" title=\"")
                    .append(escape(post[5])).append("\">").append(escape(post[5])).append("</a></h1><p><a href=\"")
                    .append(url).append("\">").append(escape(post[6])).append("</a></p><div class=\"v-panel\">")
                    .append("<em class=\"date\">").append(post[3]).append("</em> <a class=\"autor\" href=\"")
                    .append(SITE).append("/forum/index.php?showuser=").append(author[1]).append("\">")
                    .append(escape(author[2])).append("</a> <a class=\"v-count\" href=\"").append(url)
                    .append("#comments\">").append(post[4]).append("</a></div></div></div></li>");
        }
        return html.append("</ul></article>").toString();
    }

    // ---------------------------------------------------------------- forum

    private void forum(HttpExchange exchange, Map<String, String> query) throws IOException {
        String[] member = user("id", sessions.get(cookies(exchange).getOrDefault("session_id", "")));
        if (member != null && !member[1].equals(cookies(exchange).get("member_id"))) member = null;
        String act = query.getOrDefault("act", "");
        if (query.containsKey("showuser")) {
            String[] user = user("id", query.get("showuser"));
            if (user == null) {
                send(exchange, 404, "text/html; charset=UTF-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendPage(exchange, user[2], "<div id=\"header\">Форум</div><div id=\"top-adbox\">Реклама</div>"
                    + "<div class=\"user-box\"><div class=\"photo\"><img src=\"" + SITE + "/img/avatar-" + user[1]
                    + ".png\"></div><h1>" + escape(user[2]) + "</h1>"
                    + (user == member ? "<p class=\"private\">Это ваша страница</p>" : "")
                    + "</div><div class=\"adbox\">Реклама</div><div id=\"footer\">Подвал</div>");
        } else if (act.equals("login") && exchange.getRequestMethod().equals("POST")) {
            login(exchange);
        } else if (act.equals("login")) {
            String sig = Long.toHexString(random.nextLong());
            String code = String.format("%04d", random.nextInt(10000));
            captchas.put(sig, code);
            lastCaptchaCode = code;
            sendPage(exchange, "Вход", "<form method=\"post\" action=\"" + SITE + "/forum/index.php?act=login&amp;CODE=01\">"
                    + "<input name=\"login\"><input name=\"password\" type=\"password\"><div class=\"captcha\">"
                    + "<input type=\"hidden\" name=\"captcha-time\" value=\"" + System.currentTimeMillis() / 1000 + "\">"
                    + "<input type=\"hidden\" name=\"captcha-sig\" value=\"" + sig + "\">"
                    + "<img src=\"" + SITE + "/captcha/" + sig + ".png\"></div></form>");
        } else if (act.equals("Search")) {
            StringBuilder html = new StringBuilder("<h1>Поиск: " + escape(query.getOrDefault("query", "")) + "</h1><ul>");
            for (int i : search(query.getOrDefault("query", "")))
                html.append("<li><a href=\"").append(SITE).append("/").append(posts.get(i)[1]).append("/").append(i)
                        .append("/\">").append(escape(posts.get(i)[5])).append("</a></li>");
            sendPage(exchange, "Поиск", html + "</ul>");
        } else {
            sendPage(exchange, "Форум", (member == null ? "<p class=\"guest\">Здравствуйте, гость</p>"
                    : "<p class=\"user\">Вы вошли как " + escape(member[2]) + "</p>")
                    + "<ul><li><a href=\"" + SITE + "/forum/index.php?showforum=1\">Телефоны</a></li>"
                    + "<li><a href=\"" + SITE + "/forum/index.php?showforum=2\">Планшеты</a></li></ul>");
        }
    }

    /** Sets the member_id and session_id cookies only for a right login, password and captcha. */
    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                StandardCharsets.UTF_8);
        String[] user = user("login", form.get("login"));
        String code = captchas.remove(form.getOrDefault("captcha-sig", ""));
        if (user == null || !user[3].equals(form.get("password")) || code == null || !code.equals(form.get("captcha"))) {
            sendPage(exchange, "Вход", "<p class=\"error\">Неверный логин или пароль</p>");
            return;
        }
        String session = Long.toHexString(random.nextLong());
        sessions.put(session, user[1]);
        exchange.getResponseHeaders().add("Set-Cookie", "member_id=" + user[1] + "; path=/");
        exchange.getResponseHeaders().add("Set-Cookie", "session_id=" + session + "; path=/");
        sendPage(exchange, "Вход", "<p>Вы вошли как " + escape(user[2]) + "</p>");
    }

    /** The user row whose member id ("id") or login ("login") is the value, or null. */
    private String[] user(String by, String value) {
        for (String[] user : users) if (user[by.equals("id") ? 1 : 2].equals(value)) return user;
        return null;
    }

    private static Map<String, String> cookies(HttpExchange exchange) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String pair : header.split(";\\s*"))
                if (pair.contains("=")) cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        return cookies;
    }

    // ---------------------------------------------------------------- devdb

    /** /devdb/CATEGORY/all/ lists brands, /devdb/CATEGORY/BRAND/ devices, /devdb/CATEGORY/BRAND/DEVICE/ one. */
    private void devdb(HttpExchange exchange, String[] parts) throws IOException {
        StringBuilder html = new StringBuilder();
        if (parts[2].equals("all")) {
            Map<String, String> brands = new LinkedHashMap<>();
            for (String[] device : devices) if (device[1].equals(parts[1])) brands.put(device[2], device[3]);
            html.append("<ul class=\"word-list\">");
            for (Map.Entry<String, String> brand : brands.entrySet())
                html.append("<li><a href=\"").append(SITE).append("/devdb/").append(parts[1]).append("/")
                        .append(brand.getKey()).append("/\">").append(escape(brand.getValue())).append("</a></li>");
            sendPage(exchange, "DevDB", html.append("</ul>").toString());
            return;
        }
        for (String[] device : devices) {
            if (!device[1].equals(parts[1]) || !device[2].equals(parts[2])) continue;
            String url = SITE + "/devdb/" + device[1] + "/" + device[2] + "/" + device[4] + "/";
            if (parts.length == 3) {
                html.append("<div class=\"box-holder\"><div class=\"visual\"><a href=\"").append(url).append("\">")
                        .append(device.length > 7 ? "" : "<span><img src=\"" + SITE + "/img/" + device[4] + ".png\"></span>")
                        .append("</a></div><div class=\"name-ancor\"><div class=\"name\"><a href=\"")
                        .append(url).append("\">").append(escape(device[5])).append("</a></div></div></div>");
            } else if (device[4].equals(parts[3])) {
                html.append("<div id=\"header\">DevDB</div><div id=\"top-adbox\">Реклама</div><div class=\"head\">")
                        .append("DevDB / ").append(escape(device[3])).append("</div><div class=\"adbox\">Реклама</div>")
                        .append("<div class=\"device\"><h1>").append(escape(device[5])).append("</h1><p>")
                        .append(escape(device[6])).append("</p></div><div id=\"footer\">Подвал</div>");
            }
        }
        sendPage(exchange, "DevDB", html.toString());
    }

    // ---------------------------------------------------------------- images

    private static BufferedImage placeholderImage(int seed) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, colour);
        return image;
    }

    /** The code's digits in black on white, each pixel of the 3x5 font drawn as a 6x6 square. */
    private static BufferedImage captchaImage(String code) {
        int scale = 6;
        BufferedImage image = new BufferedImage(Math.max(1, code.length()) * 4 * scale + scale, 7 * scale,
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, 0xffffff);
        for (int d = 0; d < code.length(); d++)
            for (int bit = 0; bit < 15; bit++)
                if ((DIGITS[code.charAt(d) - '0'] >> (14 - bit) & 1) == 1)
                    for (int x = 0; x < scale; x++)
                        for (int y = 0; y < scale; y++)
                            image.setRGB((d * 4 + 1 + bit % 3) * scale + x, (1 + bit / 3) * scale + y, 0);
        return image;
    }

    // ---------------------------------------------------------------- HTTP

    private static Map<String, String> parse(String encoded, Charset charset) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) return values;
        for (String pair : encoded.split("&")) {
            String[] keyValue = pair.split("=", 2);
            values.put(URLDecoder.decode(keyValue[0], charset), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], charset) : "");
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendPage(HttpExchange exchange, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendImage(HttpExchange exchange, BufferedImage image) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
