package com.tf.show.doc.text;

import com.tf.show.doc.text.event.ChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A collection of named styles, such as the text styles of the levels of a master.
 */
public class StyleContext implements Cloneable {

    private LinkedHashMap<String, Style> styles = new LinkedHashMap<String, Style>();
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public StyleContext() {
    }

    /**
     * Adds a new empty style under the name; the parent, if any, becomes its resolve parent. A
     * style already kept under the name is replaced.
     *
     * @return the new style
     */
    public Style addStyle(String name, Style parent) {
        Style style = new NamedStyle(name, parent);
        // A style without a name is returned but not kept, so getStyle cannot find it; listeners
        // are still notified.
        if (name != null) {
            styles.put(name, style);
        }
        fireStateChanged();
        return style;
    }

    public Style getStyle(String name) {
        return styles.get(name);
    }

    public void removeStyle(String name) {
        // Listeners hear only of actual removals.
        if (styles.remove(name) != null) {
            fireStateChanged();
        }
    }

    public Enumeration<?> getStyleNames() {
        return Collections.enumeration(new ArrayList<String>(styles.keySet()));
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    public ChangeListener[] getChangeListeners() {
        return listeners.toArray(new ChangeListener[listeners.size()]);
    }

    private void fireStateChanged() {
        // Iterates a copy, so a listener may add or remove listeners while being notified.
        for (ChangeListener l : getChangeListeners()) {
            l.stateChanged();
        }
    }

    /**
     * Returns a copy holding copies of the styles. A resolve parent that is a style of this
     * context becomes the matching style of the copy; other parents are shared.
     */
    @Override
    public Object clone() {
        // Listeners are not copied.
        StyleContext copy = new StyleContext();
        // Keyed by identity, so distinct styles with equal attributes still map to their own
        // copies.
        IdentityHashMap<Style, Style> map = new IdentityHashMap<Style, Style>();
        for (Map.Entry<String, Style> e : styles.entrySet()) {
            // All copies are made first, so a parent kept later in the map can still be swapped
            // for its copy.
            NamedStyle newStyle = new NamedStyle(e.getKey(), null);
            copy.styles.put(e.getKey(), newStyle);
            map.put(e.getValue(), newStyle);
        }
        for (Map.Entry<Style, Style> e : map.entrySet()) {
            Style source = e.getKey();
            Style target = e.getValue();
            for (Enumeration<?> names = source.getAttributeNames(); names.hasMoreElements();) {
                Object name = names.nextElement();
                Object value = source.getAttribute(name);
                // Only parents within this context are replaced. The name and other values are
                // shared with the source.
                if (name == AttributeSet.ResolveAttribute && map.containsKey(value)) {
                    value = map.get(value);
                }
                target.addAttribute(name, value);
            }
        }
        return copy;
    }

    /**
     * Removes the styles and the listeners.
     */
    public void dispose() {
        // Styles are only dropped from the map, not changed, so styles already handed out keep
        // their attributes.
        styles.clear();
        listeners.clear();
    }

    /**
     * A style with a name; the name is kept as {@link AttributeSet#NameAttribute}.
     */
    public static class NamedStyle extends SimpleAttributeSet implements Style {

        public NamedStyle(String name, Style parent) {
            if (name != null) {
                addAttribute(NameAttribute, name);
            }
            if (parent != null) {
                setResolveParent(parent);
            }
        }

        @Override
        public String getName() {
            // The isDefined check keeps a name from being inherited from the resolve parent.
            Object name = isDefined(NameAttribute) ? getAttribute(NameAttribute) : null;
            return name != null ? name.toString() : null;
        }

        @Override
        public String toString() {
            return "NamedStyle:" + getName() + " {" + super.toString() + "}";
        }

        @Override
        public boolean equals(Object obj) {
            // Identity equality keeps two styles with the same attributes distinct, as the clone
            // of the context relies on.
            return this == obj;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this);
        }
    }
}
