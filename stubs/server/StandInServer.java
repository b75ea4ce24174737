// Stand-in for the utility's two servers, which can't be had here: customer service on port 5689
// (/cs/... and /jsonberita/...) and Sitirta Cash on port 1984 (/sitirta/...), both on 127.0.0.1.
// It answers what the app sends from data.json beside it, and keeps what the app stores (complaints,
// registrations, the login data sent to a phone, queue numbers) in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {
    private static StandInServer running;

    private final JSONObject data;
    private final Map<String, JSONObject> sentLogins = new HashMap<>();

    StandInServer(JSONObject data) {
        this.data = data;
    }

    /**
     * Starts both servers once; later calls do nothing. Ports that another copy already holds
     * are left to it.
     */
    public static synchronized void start() throws IOException, JSONException {
        if (running != null) {
            return;
        }
        running = new StandInServer(new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)));
        running.listen(5689, "/cs", "/jsonberita");
        running.listen(1984, "/sitirta");
    }

    private void listen(int port, String... contexts) throws IOException {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            for (String context : contexts) {
                server.createContext(context, this);
            }
            server.start();
        } catch (BindException e) {
            System.err.println("Stand-in server: port " + port + " is already served");
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(exchange.getRequestURI().getRawQuery());
        form.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/cs/images/")) {
                send(exchange, "image/jpeg", picture(path));
                return;
            }
            Object answer = answer(path, form, base);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else if (answer instanceof JSONObject) {
                send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, "text/html; charset=utf-8", ("<html><body>" + answer + "</body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * A JSONObject for the app's JSON calls, a String of HTML for its pages, null when the path
     * is unknown.
     */
    Object answer(String path, Map<String, String> form, String base) throws JSONException {
        String nopel = form.getOrDefault("nopel", "");
        switch (path) {
            case "/jsonberita/berita.php":
                return list("berita", base, "id", "judul", "gambar", "tanggal");
            case "/cs/jsoninfo/info.php":
                return list("infosuplai", base, "id", "judul", "gambar", "tglstart");
            case "/cs/jsonkantor/info.php":
                return list("kantor", base, "id", "judul", "gambar", "alamat", "telp", "lat", "lng");
            case "/jsonberita/detailberita.php":
                return detail("berita", form.get("id"));
            case "/cs/jsoninfo/detailinfo.php":
                return detail("infosuplai", form.get("id"));
            case "/cs/jsonkantor/detailkantor.php":
                return detail("kantor", form.get("id"));
            case "/cs/jsonmenu/detailtips.php":
                return tips(form.getOrDefault("idmenu", ""));
            case "/cs/api/add_keluhan.php":
                return addComplaint(form);
            case "/sitirta/login.php":
                return login(nopel, form.getOrDefault("pin", ""));
            case "/sitirta/customerRegistration.php":
                return new JSONObject().put("success", register(form));
            case "/sitirta/lupaLogin.php":
                return new JSONObject().put("success", forgotLogin(form.getOrDefault("nohp", "")));
            case "/cs/infotagihan.php":
                return bills(nopel, false);
            case "/sitirta/bayarTagihan.php":
                return bills(nopel, true);
            case "/sitirta/beliToken.php":
                return tokenOffer(nopel);
            case "/sitirta/riwayatTransaksi.php":
                return transactions(nopel);
            case "/sitirta/lupaLoginFinish.php":
                return loginSent(form.getOrDefault("nohp", ""));
            case "/cs/monitorkeluhan.php":
                return complaints();
            case "/cs/antrian.php":
                return queue("1".equals(form.get("ambil")));
            case "/cs/hitungtagihan.php":
                return calculator(form.getOrDefault("tarif", ""), form.getOrDefault("pakai", ""));
            case "/cs/infopasang.php":
                return installation();
            case "/cs/mitra.php":
                return partners();
            default:
                return null;
        }
    }

    private JSONObject list(String name, String base, String... keys) throws JSONException {
        JSONArray items = data.getJSONArray(name);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject row = new JSONObject();
            for (String key : keys) {
                String value = items.getJSONObject(i).getString(key);
                // Pictures are paths on this server.
                row.put(key, key.equals("gambar") ? base + value : value);
            }
            rows.put(row);
        }
        return new JSONObject().put(name, rows);
    }

    private JSONObject detail(String name, String id) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject item = find(name, "id", id);
        if (item != null) {
            rows.put(new JSONObject().put("judul", item.getString("judul")).put("isi", item.getString("isi")));
        }
        return new JSONObject().put("detail", rows);
    }

    private JSONObject tips(String idmenu) throws JSONException {
        JSONObject menu = data.getJSONObject("menu");
        String key = idmenu.isEmpty() ? "tips" : idmenu;
        JSONArray rows = new JSONArray();
        if (menu.has(key)) {
            rows.put(new JSONObject().put("isi5", menu.getString(key)));
        }
        return new JSONObject().put("menu5", rows);
    }

    private JSONObject addComplaint(Map<String, String> form) throws JSONException {
        JSONObject complaint = new JSONObject();
        for (String field : new String[] {"nama", "alamat", "nohp", "ket", "jenis", "latlng"}) {
            String value = form.get(field);
            if (value == null || value.trim().isEmpty()) {
                return new JSONObject().put("success", 0);
            }
            complaint.put(field, value);
        }
        data.getJSONArray("keluhan").put(complaint.put("status", "Diterima"));
        return new JSONObject().put("success", 1);
    }

    private JSONObject login(String nopel, String pin) throws JSONException {
        JSONObject customer = find("pelanggan", "nopel", nopel);
        JSONObject account = find("akun", "nopel", nopel);
        JSONArray rows = new JSONArray();
        String state = "0";
        if (customer != null && account != null && account.getString("pin").equals(pin)) {
            if (!customer.getBoolean("aktif")) {
                state = "3";
            } else if (!account.getBoolean("aktif")) {
                state = "2";
            } else {
                state = "1";
                JSONObject tariff = find("tarif", "kode", customer.getString("tarif"));
                rows.put(new JSONObject().put("nopel", nopel).put("nama", customer.getString("nama"))
                        .put("alamat", customer.getString("alamat")).put("tarif_kode", tariff.getString("kode"))
                        .put("tarif_nama", tariff.getString("nama")).put("jenismeter", customer.getString("jenismeter")));
            }
        }
        return new JSONObject().put("success", state).put("login", rows);
    }

    /**
     * 1 registers the account, not yet active; 2 for an unknown number, 3 for a closed
     * connection, 0 when the number has an account already.
     */
    private int register(Map<String, String> form) throws JSONException {
        String nopel = form.getOrDefault("nopel", "");
        JSONObject customer = find("pelanggan", "nopel", nopel);
        if (customer == null) {
            return 2;
        }
        if (!customer.getBoolean("aktif")) {
            return 3;
        }
        if (find("akun", "nopel", nopel) != null) {
            return 0;
        }
        JSONObject account = new JSONObject().put("nopel", nopel).put("aktif", false);
        for (String field : new String[] {"pin", "nohp", "email"}) {
            account.put(field, form.getOrDefault(field, ""));
        }
        data.getJSONArray("akun").put(account);
        return 1;
    }

    private int forgotLogin(String nohp) throws JSONException {
        JSONObject account = find("akun", "nohp", nohp);
        if (account == null) {
            return 2;
        }
        sentLogins.put(nohp, account);
        return 1;
    }

    private String loginSent(String nohp) throws JSONException {
        JSONObject account = sentLogins.get(nohp);
        if (account == null) {
            return "<p>Tidak ada data login yang dikirim ke " + esc(nohp) + ".</p>";
        }
        return "<p>Data login telah dikirim ke " + esc(nohp) + ":</p><p>No.Sambung: " + account.getString("nopel")
                + "<br>PIN: " + esc(account.getString("pin")) + "</p>";
    }

    private String customerHeader(JSONObject customer) throws JSONException {
        return "<h3>" + customer.getString("nopel") + " - " + esc(customer.getString("nama")) + "</h3><p>"
                + esc(customer.getString("alamat")) + "</p>";
    }

    private String unknown(String nopel) {
        return "<p>No.Sambung " + esc(nopel) + " tidak ditemukan.</p>";
    }

    /**
     * The customer's bills, each computed from the customer's tariff; unpaidOnly lists the unpaid
     * ones with their total.
     */
    private String bills(String nopel, boolean unpaidOnly) throws JSONException {
        JSONObject customer = find("pelanggan", "nopel", nopel);
        if (customer == null) {
            return unknown(nopel);
        }
        JSONObject tariff = find("tarif", "kode", customer.getString("tarif"));
        StringBuilder page = new StringBuilder(customerHeader(customer))
                .append("<table><tr><th>Periode</th><th>Pemakaian</th><th>Tagihan</th><th>Status</th></tr>");
        JSONArray bills = data.getJSONArray("tagihan");
        long total = 0;
        for (int i = 0; i < bills.length(); i++) {
            JSONObject bill = bills.getJSONObject(i);
            boolean paid = bill.getBoolean("lunas");
            if (!bill.getString("nopel").equals(nopel) || (unpaidOnly && paid)) {
                continue;
            }
            long amount = amount(tariff, bill.getInt("pakai"));
            total += paid ? 0 : amount;
            page.append("<tr><td>").append(bill.getString("periode")).append("</td><td>").append(bill.getInt("pakai"))
                    .append(" m3</td><td>").append(rupiah(amount)).append("</td><td>")
                    .append(paid ? "Lunas" : "Belum Lunas").append("</td></tr>");
        }
        return page.append("</table><p>Total belum lunas: ").append(rupiah(total)).append("</p>").toString();
    }

    private String tokenOffer(String nopel) throws JSONException {
        JSONObject customer = find("pelanggan", "nopel", nopel);
        if (customer == null) {
            return unknown(nopel);
        }
        if (!"Prabayar".equals(customer.getString("jenismeter"))) {
            return customerHeader(customer) + "<p>Pelanggan ini bukan pelanggan prabayar.</p>";
        }
        JSONObject tariff = find("tarif", "kode", customer.getString("tarif"));
        StringBuilder page = new StringBuilder(customerHeader(customer)).append("<p>Tarif ")
                .append(esc(tariff.getString("nama"))).append("</p><table><tr><th>Token</th><th>Air</th></tr>");
        JSONArray tokens = data.getJSONArray("token");
        for (int i = 0; i < tokens.length(); i++) {
            page.append("<tr><td>").append(rupiah(tokens.getLong(i))).append("</td><td>")
                    .append(String.format(Locale.ROOT, "%.2f m3", volume(tariff, tokens.getLong(i)))).append("</td></tr>");
        }
        return page.append("</table>").toString();
    }

    private String transactions(String nopel) throws JSONException {
        JSONObject customer = find("pelanggan", "nopel", nopel);
        if (customer == null) {
            return unknown(nopel);
        }
        StringBuilder page = new StringBuilder(customerHeader(customer))
                .append("<table><tr><th>Tanggal</th><th>Transaksi</th><th>Jumlah</th></tr>");
        JSONArray rows = data.getJSONArray("transaksi");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("nopel").equals(nopel)) {
                page.append("<tr><td>").append(row.getString("tanggal")).append("</td><td>").append(esc(row.getString("jenis")))
                        .append("</td><td>").append(rupiah(row.getLong("jumlah"))).append("</td></tr>");
            }
        }
        return page.append("</table>").toString();
    }

    private String complaints() throws JSONException {
        StringBuilder page = new StringBuilder("<table><tr><th>Nama</th><th>Jenis</th><th>Pengaduan</th><th>Lokasi</th><th>Status</th></tr>");
        JSONArray rows = data.getJSONArray("keluhan");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            page.append("<tr><td>").append(esc(row.getString("nama"))).append("</td><td>").append(esc(row.getString("jenis")))
                    .append("</td><td>").append(esc(row.getString("ket"))).append("</td><td>").append(esc(row.getString("latlng"))).append("</td><td>")
                    .append(row.getString("status")).append("</td></tr>");
        }
        return page.append("</table>").toString();
    }

    private String queue(boolean take) throws JSONException {
        JSONObject queue = data.getJSONObject("antrian");
        String page = "<p>Nomor dilayani: " + queue.getInt("dilayani") + "</p>";
        if (take) {
            queue.put("terakhir", queue.getInt("terakhir") + 1);
            return page + "<h2>Nomor antrian Anda: " + queue.getInt("terakhir") + "</h2>";
        }
        return page + "<p>Nomor terakhir: " + queue.getInt("terakhir") + "</p><p><a href=\"antrian.php?ambil=1\">Ambil Nomor</a></p>";
    }

    private String calculator(String kode, String pakai) throws JSONException {
        StringBuilder page = new StringBuilder("<form action=\"hitungtagihan.php\"><select name=\"tarif\">");
        JSONArray tariffs = data.getJSONArray("tarif");
        for (int i = 0; i < tariffs.length(); i++) {
            JSONObject tariff = tariffs.getJSONObject(i);
            page.append("<option value=\"").append(tariff.getString("kode")).append("\">")
                    .append(esc(tariff.getString("nama"))).append("</option>");
        }
        page.append("</select> <input name=\"pakai\" type=\"number\"> m3 <input type=\"submit\" value=\"Hitung\"></form>");
        JSONObject tariff = find("tarif", "kode", kode);
        if (tariff != null && pakai.matches("\\d+")) {
            page.append("<p>Tagihan ").append(esc(tariff.getString("nama"))).append(", ").append(pakai).append(" m3: ")
                    .append(rupiah(amount(tariff, Integer.parseInt(pakai)))).append("</p>");
        }
        return page.toString();
    }

    private String installation() throws JSONException {
        JSONObject info = data.getJSONObject("pasang");
        StringBuilder page = new StringBuilder("<h3>Syarat</h3><ul>");
        JSONArray requirements = info.getJSONArray("syarat");
        for (int i = 0; i < requirements.length(); i++) {
            page.append("<li>").append(esc(requirements.getString(i))).append("</li>");
        }
        page.append("</ul><h3>Biaya</h3><table>");
        JSONArray costs = info.getJSONArray("biaya");
        long total = 0;
        for (int i = 0; i < costs.length(); i++) {
            JSONObject cost = costs.getJSONObject(i);
            total += cost.getLong("harga");
            page.append("<tr><td>").append(esc(cost.getString("item"))).append("</td><td>")
                    .append(rupiah(cost.getLong("harga"))).append("</td></tr>");
        }
        return page.append("<tr><td>Total</td><td>").append(rupiah(total)).append("</td></tr></table>").toString();
    }

    private String partners() throws JSONException {
        StringBuilder page = new StringBuilder("<ul>");
        JSONArray partners = data.getJSONArray("mitra");
        for (int i = 0; i < partners.length(); i++) {
            JSONObject partner = partners.getJSONObject(i);
            page.append("<li><b>").append(esc(partner.getString("nama"))).append("</b>: ")
                    .append(esc(partner.getString("keterangan"))).append("</li>");
        }
        return page.append("</ul>").toString();
    }

    /**
     * The charge for m3 of water: each block's price for the cubic metres up to its "sampai";
     * the last block has no end.
     */
    static long amount(JSONObject tariff, int m3) throws JSONException {
        JSONArray blocks = tariff.getJSONArray("blok");
        long total = 0;
        int from = 0;
        for (int i = 0; i < blocks.length() && m3 > from; i++) {
            JSONObject block = blocks.getJSONObject(i);
            int to = block.optInt("sampai", Integer.MAX_VALUE);
            total += (long) (Math.min(m3, to) - from) * block.getInt("harga");
            from = to;
        }
        return total;
    }

    /**
     * The water that money buys, block by block: the inverse of amount.
     */
    static double volume(JSONObject tariff, long money) throws JSONException {
        JSONArray blocks = tariff.getJSONArray("blok");
        double m3 = 0;
        int from = 0;
        for (int i = 0; i < blocks.length(); i++) {
            int price = blocks.getJSONObject(i).getInt("harga");
            int to = blocks.getJSONObject(i).optInt("sampai", Integer.MAX_VALUE);
            long cost = (long) (to - from) * price;
            if (money <= cost) {
                return m3 + (double) money / price;
            }
            money -= cost;
            m3 += to - from;
            from = to;
        }
        return m3;
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        JSONArray items = data.getJSONArray(name);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A small picture of one colour, its colour taken from its path.
     */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() | 0x404040).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static String rupiah(long amount) {
        return String.format(Locale.ROOT, "Rp %,d", amount).replace(',', '.');
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
