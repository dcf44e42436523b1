/*
 * Stand-in for the retired Google Docs and Fusion Tables services that tracks were sent to: it
 * keeps each sent document in memory under a new id and gives its link. Nothing leaves the machine.
 */
package googleservices;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleDocuments {

    /** The documents sent, by link. */
    public static final Map<String, String> SENT = new LinkedHashMap<String, String>();

    /** Permission for a scope ("writely", "fusiontables") of an account: granted to any account. */
    public static boolean grant(String account, String scope) {
        return account != null;
    }

    /** Stores a document of the account in a service ("writely" or "fusiontables"); its link. */
    public static synchronized String send(String account, String service, String title, String content) {
        String link = "https://" + ("writely".equals(service) ? "docs" : "tables") + ".google.com/d/" + (SENT.size() + 1);
        SENT.put(link, title + "\n" + content);
        return link;
    }
}
