// Stand-in for the javax.baja host framework: named values that describe a slot, handed on as a context.
package javax.baja.sys;

import java.util.HashMap;
import java.util.Map;

public final class BFacets extends BSimple implements Context {
    private final Map<String, BObject> map = new HashMap<>();

    public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return make(k1, v1, k2, v2, k2, v2); }

    public static BFacets make(String k1, BObject v1, String k2, BObject v2, String k3, BObject v3) {
        BFacets f = new BFacets();
        f.map.put(k1, v1);
        f.map.put(k2, v2);
        f.map.put(k3, v3);
        return f;
    }

    public BObject get(String name) { return map.get(name); }
}
