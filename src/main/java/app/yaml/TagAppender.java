/*
 * Appends one marker to a shared StringBuilder for each value it is given, with the action code
 * fixing both the marker's shape and the type the value is cast to.
 */
package app.yaml;

import java.util.function.Consumer;

import org.snakeyaml.engine.v2.common.Anchor;

public final class TagAppender implements Consumer {
    public final int action;
    public final StringBuilder builder;

    public TagAppender(StringBuilder sb, int i) {
        this.action = i;
        this.builder = sb;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Codes 0 and 2 write the anchor as " &" followed by its toString. Code 1 and any other
        // code write " <" + value + ">", so "a" becomes " <a>". A value of the wrong type throws
        // ClassCastException.
        switch (this.action) {
            case 0:
                this.builder.append(" &" + ((Anchor) obj));
                return;
            case 1:
                this.builder.append(" <" + ((String) obj) + ">");
                return;
            case 2:
                this.builder.append(" &" + ((Anchor) obj));
                return;
            default:
                this.builder.append(" <" + ((String) obj) + ">");
                return;
        }
    }
}
