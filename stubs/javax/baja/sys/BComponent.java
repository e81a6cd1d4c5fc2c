// Stand-in for the javax.baja host framework: a complex with dynamic children, actions, links and a life cycle.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public abstract class BComponent extends BComplex {
    /** A link that invokes an action of target when slot of its source is set or invoked; both ends keep it. */
    public record Link(Slot slot, BComponent target, Action action) {}

    final List<Link> links = new ArrayList<>(), linksIn = new ArrayList<>();
    boolean running;
    String fatalCause;

    protected static Action newAction(int flags, BFacets facets) { return new Action(flags, facets); }

    public final BValue invoke(Action a, BValue arg, Context cx) {
        try {
            getClass().getMethod("do" + Character.toUpperCase(a.name.charAt(0)) + a.name.substring(1)).invoke(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        fired(a);
        return null;
    }

    @Override
    void fired(Slot s) {
        for (Link l : new ArrayList<>(links)) if (l.slot() == s) l.target().invoke(l.action(), null, null);
    }

    /** Links sourceSlot of source to the action targetSlot of this component. */
    public final void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) {
        Link l = new Link(sourceSlot, this, (Action) targetSlot);
        source.links.add(l);
        linksIn.add(l);
    }

    /** The links into targetSlot of this component. */
    public final Link[] getLinks(Slot targetSlot) {
        return linksIn.stream().filter(l -> l.action() == targetSlot).toArray(Link[]::new);
    }

    /** Adds a dynamic property; a null name is generated and a name ending in '?' made unique. */
    public final Property add(String name, BValue v) {
        if (name == null) name = v.getType().getTypeName() + "?";
        if (name.endsWith("?")) {
            String base = name = name.substring(0, name.length() - 1);
            for (int i = 1; getSlot(name) != null; i++) name = base + i;
        }
        if (getSlot(name) != null) throw new IllegalArgumentException("duplicate name: " + name);
        if (v instanceof BComponent && !((BComponent) v).isParentLegal(this))
            throw new IllegalArgumentException(v.getType() + " is not legal under " + getType());
        Property p = new Property(name, 0, null, null);
        dynamic.add(p);
        set(p, v, null);
        if (v instanceof BComponent) {
            BComponentSpace space = getComponentSpace();
            if (space != null) space.mount((BComponent) v);
            if (running) ((BComponent) v).startTree();
        }
        return p;
    }

    public final void remove(String name) {
        Slot s = getSlot(name);
        if (!dynamic.remove(s)) throw new IllegalArgumentException("no dynamic property " + name);
        BValue v = values.remove(s);
        if (v instanceof BComplex) ((BComplex) v).parent = null;
    }

    /** This component and all below it, parents first. */
    public final List<BComponent> subtree() {
        List<BComponent> all = new ArrayList<>(List.of(this));
        for (BComponent c : getChildren(BComponent.class)) all.addAll(c.subtree());
        return all;
    }

    /** Gives every service below serviceStarted(), then every component started(). */
    final void startTree() {
        try {
            for (BComponent c : subtree()) if (c instanceof BAbstractService) ((BAbstractService) c).serviceStarted();
            for (BComponent c : subtree()) if (!c.running) { c.running = true; c.started(); }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final boolean isRunning() { return running; }

    public void started() throws Exception {
    }

    public void clockChanged(BRelTime diff) throws Exception {
    }

    public boolean isParentLegal(BComponent parent) { return true; }

    public final BComponentSpace getComponentSpace() {
        BComplex root = this;
        while (root.parent != null) root = root.parent;
        return root instanceof BStation ? ((BStation) root).space : null;
    }

    public final BComponent getMixIn(Type t) {
        for (BComponent c : getChildren(BComponent.class)) if (c instanceof BIMixIn && c.getType().is(t)) return c;
        return null;
    }

    /** Marks this component as badly configured; the host leaves it out of its work. */
    public final void configFatal(String cause) { fatalCause = cause; }

    public final String getFatalCause() { return fatalCause; }

    public BIcon getIcon() { return null; }

    public final void lease() {
    }
}
