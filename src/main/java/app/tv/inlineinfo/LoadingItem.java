package app.tv.inlineinfo;

/** The item a row shows at its end while more of its items are loading; LazySpinnerPresenter draws it as a spinner. */
public final class LoadingItem {
}
