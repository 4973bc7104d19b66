package de.selmevio;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * One browser session on the embedded server: keeps the session cookie, follows redirects and
 * submits the page's form with its hidden fields as the browser would.
 */
public class Browser {

    private static final Pattern FORM = Pattern.compile("<form [^>]*action=\"([^\"]+)\"");
    private static final Pattern HIDDEN = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\"(?: id=\"[^\"]*\")?(?: value=\"([^\"]*)\")?");

    private String cookie;
    public String page = "";

    public String get(String path) throws Exception {
        return open(new URL(WebAppServer.url() + path), null);
    }

    /** Runs the initialiser of the admin GUI (init.jsf, "Ausführen"): the user supervisor / super and the menus. */
    public Browser initialise() throws Exception {
        get("/init.jsf");
        submit("init:execute", "x");
        return this;
    }

    /** Logs in through the FORM login the way a browser is sent there from a protected page. */
    public String login(String user, String password) throws Exception {
        get("/pages/main.jsf");
        return post("/j_security_check", "j_username", user, "j_password", password);
    }

    /** Submits the page's form: its hidden fields, then the given names and values (e.g. the button; a name may repeat). */
    public String submit(String... namesAndValues) throws Exception {
        Matcher form = FORM.matcher(page);
        if (!form.find()) {
            throw new IllegalStateException("no form on page: " + page);
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Matcher hidden = HIDDEN.matcher(page);
        while (hidden.find()) {
            fields.put(hidden.group(1), hidden.group(2) == null ? "" : hidden.group(2));
        }
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.remove(namesAndValues[i]);
        }
        List<String> flat = new ArrayList<String>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            flat.add(field.getKey());
            flat.add(field.getValue());
        }
        flat.addAll(Arrays.asList(namesAndValues));
        return post(form.group(1), flat.toArray(new String[0]));
    }

    private String post(String path, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return open(new URL(WebAppServer.url() + path), body.toString());
    }

    private String open(URL url, String body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setInstanceFollowRedirects(false);
        if (cookie != null) {
            con.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        String setCookie = con.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        int status = con.getResponseCode();
        if (status == 302 || status == 303) {
            return open(new URL(con.getHeaderField("Location")), null);
        }
        page = IOUtils.toString(status < 400 ? con.getInputStream() : con.getErrorStream(), StandardCharsets.UTF_8);
        return page;
    }
}
