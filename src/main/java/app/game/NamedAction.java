package app.game;

import android.content.Context;

/**
 * An action with a display name that runs against a given context.
 */
public abstract class NamedAction {
    /**
     * The name of this action
     */
    String name;

    public NamedAction(String name) {
        this.name = name;
    }

    /**
     * This action logic
     */
    public abstract void apply(Context instance);

    public String getName() {
        return name;
    }
}
