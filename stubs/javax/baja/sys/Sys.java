// Stand-in for the javax.baja host framework: the type registry read from each META-INF/module.xml, and the running station.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Sys {
    private static final String MODULE_XML = "META-INF/module.xml";
    /** Class name to type spec, module name to the URL of its root, type spec to agent class names. */
    static final Map<String, String> specs = new HashMap<>();
    static final Map<String, URL> roots = new HashMap<>();
    static final Map<String, List<String>> agents = new HashMap<>();
    private static final Map<Class<?>, Type> types = new HashMap<>();
    static BStation station;

    static {
        try {
            Enumeration<URL> files = Sys.class.getClassLoader().getResources(MODULE_XML);
            while (files.hasMoreElements()) {
                URL u = files.nextElement();
                Element module = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(u.openStream()).getDocumentElement();
                String name = module.getAttribute("name");
                String s = u.toString();
                roots.put(name, new URL(s.substring(0, s.length() - MODULE_XML.length())));
                NodeList list = module.getElementsByTagName("type");
                for (int i = 0; i < list.getLength(); i++) {
                    Element t = (Element) list.item(i);
                    String spec = name + ":" + t.getAttribute("name");
                    specs.put(t.getAttribute("class"), spec);
                    NodeList on = t.getElementsByTagName("on");
                    for (int j = 0; j < on.getLength(); j++)
                        agents.computeIfAbsent(((Element) on.item(j)).getAttribute("type"), k -> new ArrayList<>()).add(t.getAttribute("class"));
                }
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Sys() {
    }

    /** The type of cls; its static slot fields, and those of its super classes, are named after the fields. */
    public static synchronized Type loadType(Class<?> cls) {
        Type t = types.get(cls);
        if (t != null) return t;
        t = new Type(cls, specs.getOrDefault(cls.getName(), "baja:" + cls.getSimpleName().replaceFirst("^B", "")));
        if (BObject.class.isAssignableFrom(cls.getSuperclass())) t.slots.addAll(loadType(cls.getSuperclass()).slots);
        try {
            for (Field f : cls.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && Slot.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    Slot s = (Slot) f.get(null);
                    if (s.name == null) s.name = f.getName();
                    t.slots.add(s);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        types.put(cls, t);
        return t;
    }

    /** The folder or jar that holds the module's META-INF/module.xml, or null. */
    public static URL getModuleRoot(String module) { return roots.get(module); }

    public static BStation getStation() { return station; }

    /** The first service of the running station that is of type t. */
    public static BComponent getService(Type t) {
        for (BComponent c : station.subtree()) if (c instanceof BAbstractService && c.getType().is(t)) return c;
        throw new IllegalStateException("no service " + t);
    }
}
