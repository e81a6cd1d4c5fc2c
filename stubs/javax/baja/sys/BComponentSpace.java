// Stand-in for the javax.baja host framework: the station's tree, which mounts enabled mix-ins on the components they are legal under.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public final class BComponentSpace {
    private final BStation root;
    private final List<Type> mixIns = new ArrayList<>();

    BComponentSpace(BStation root) { this.root = root; }

    public void enableMixIn(Type t) {
        mixIns.add(t);
        mount(root);
    }

    /** Stops mounting t on components added later; the mix-ins already mounted stay. */
    public void disableMixIn(Type t) { mixIns.remove(t); }

    /** Adds each enabled mix-in, under the slot name module_Name, to each component below c that lacks it and that it is legal under. */
    void mount(BComponent c) {
        for (Type t : new ArrayList<>(mixIns)) {
            for (BComponent k : c.subtree()) {
                BComponent m = (BComponent) t.getInstance();
                if (k.getMixIn(t) == null && m.isParentLegal(k)) k.add(t.toString().replace(':', '_'), m);
            }
        }
    }
}
