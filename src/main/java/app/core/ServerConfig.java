package app.core;

/**
 * The one setting for the utility's servers: every address the app calls is built from it. The
 * system properties pdam.host and pdam.berita point it at another machine.
 */
public class ServerConfig {
    public static final String HOST = System.getProperty("pdam.host", "203.0.113.10");
    public static final String BERITA = System.getProperty("pdam.berita", "https://water-utility.example");
}
