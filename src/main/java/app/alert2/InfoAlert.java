/*
 * Builds and shows an informational alert through BaseAlert, keeping the builder's texts and
 * buttons as given; its Builder adds chainable setters for them.
 */
package app.alert2;

public class InfoAlert extends BaseAlert {
    public InfoAlert(final Builder b) {
        super(b);
    }

    @Override
    public void init() {
        BaseAlert.TAG = InfoAlert.class.getSimpleName();
    }

    /**
     * Always fatal, so an info alert queued before AlertManager had a subscriber is still
     * delivered.
     */
    @Override
    public boolean isFatal() {
        return true;
    }

    public static class Builder extends AlertBuilder {
        public Builder setButtonTexts(final int positive, final int neutral, final int negative) {
            this.positiveButtonTextId = positive;
            this.neutralButtonTextId = neutral;
            this.negativeButtonTextId = negative;
            return this;
        }

        /**
         * The order of calls matters: setCloseButtonVisible(true) followed by setCancelable(false)
         * leaves the button hidden and the alert not cancelable, while the reverse order leaves it
         * visible and cancelable.
         */
        public Builder setCloseButtonVisible(final boolean visible) {
            this.showCloseButton = visible;
            if (visible) {
                this.cancelable = true;
            }
            return this;
        }

        @Override
        public Builder setCancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            if (!cancelable) {
                this.showCloseButton = false;
            }
            return this;
        }

        public Builder setCode3(final String code) {
            this.setCode(code);
            return this;
        }

        public Builder setTitleId(final int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setMessageId(final int messageId) {
            this.messageId = messageId;
            return this;
        }

        public boolean isFromDeeplink() {
            return fromDeeplink;
        }

        /**
         * Unlike the other setters, this returns nothing, so it cannot be chained.
         */
        public void setFromDeeplink(final boolean fromDeeplink) {
            this.fromDeeplink = fromDeeplink;
        }

        @Override
        public BaseAlert build() {
            return new InfoAlert(this);
        }
    }
}
