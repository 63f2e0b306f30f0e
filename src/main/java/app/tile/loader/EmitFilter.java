/*
 * Predicate passed to Observable.filter by ModuleLoader.loadModules, so it runs once per emitted
 * item on the thread the source emits on, and it borrows the owning loader's logger and tag.
 */
package app.tile.loader;

import com.symerex.client.connect.core.log.event.EventConstants;

import app.core.content.ContentQuery;
import app.core.logging.Logger2;

/** Passes only non-null modules and logs each one. */
public final class EmitFilter implements rx.functions.Func1 {
    public final ModuleLoader owner;

    @Override
    public final Object call(Object obj) {
        // Returning Boolean.FALSE makes filter drop the item; casting null does not throw.
        if (((ContentQuery) obj) == null) {
            return Boolean.FALSE;
        } else {
            ModuleLoader moduleLoader = this.owner;
            Logger2 logger2 = moduleLoader.logger;
            String str = ModuleLoader.TAG;
            Object[] objArr = new Object[0];
            // The message is built by concatenation using ContentQuery's toString, so the empty
            // argument array fills no placeholders.
            logger2.log(str, EventConstants.LogLevel.DEBUG, " >>> EMIT: " + ((ContentQuery) obj), objArr);
            return Boolean.TRUE;
        }
    }

    public EmitFilter(ModuleLoader moduleLoader) {
        this.owner = moduleLoader;
    }
}
