package app.search.ui;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Holds the subject that the typed query text goes through, and the subscription that hands the
 * debounced text to the search screen.
 */
public class SearchSubjectHolder {
    /** How long the text must stay unchanged before it is searched. */
    public long delayMillis = 400L;
    public PublishSubject<String> subject;
    public Subscription subscription;
}
