/*
 * Gives Gson the CountriesPermitted type through a TypeToken subclass and holds a LocationChecker
 * alongside it.
 */
package app.location;

import com.google.gson.reflect.TypeToken;
import com.symerex.client.connect.core.location.LocationChecker;
import com.symerex.client.connect.core.location.data.CountriesPermitted;

/**
 * Gson type of the permitted-countries config read by PermittedCountryCheck.
 */
public final class CountriesPermittedToken extends TypeToken<CountriesPermitted> {
    public final LocationChecker checker;

    /**
     * Gson's TypeToken reads CountriesPermitted from this subclass's generic superclass.
     */
    public CountriesPermittedToken(LocationChecker checker) {
        this.checker = checker;
    }
}
