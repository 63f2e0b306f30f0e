package app.tvcontroller;

/**
 * The TV controller as the snack bar's listener: a start-over click plays or offers the options
 * through it.
 */
public class ErrorCallback implements ErrorAction.Listener {
    public final TvControllerFragment fragment;

    public ErrorCallback(TvControllerFragment fragment) {
        this.fragment = fragment;
    }
}
