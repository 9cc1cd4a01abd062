/*
 * The cloud stand-in's answers for the web pages: the list of web domains whose pages the web
 * screens trust ("ca/cn/common/service_info/domain_list.json", from the "webDomains" table, one
 * record a domain). The pages themselves are the plain pages that CloudServer serves under ca/cn/.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class WebHandlers {

    private WebHandlers() {
    }

    static void register(CloudServer s) {
        s.onPage("ca/cn/common/service_info/domain_list.json", (path, query) -> {
            JsonArray names = new JsonArray();
            synchronized (s.state) {
                for (String domain : s.state.table("webDomains").keySet()) {
                    names.add(domain);
                }
            }
            JsonObject out = new JsonObject();
            out.add("domain_name", names);
            return out.toString();
        });
    }
}
