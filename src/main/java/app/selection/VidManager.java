/*
 * Lazily created singleton that reads the selected provider (Vid) from PreferenceStore on every
 * call and returns its carrier, product, version and display name. When no Vid is selected or a
 * field is blank, it falls back to string resources. The context field has to be set before those
 * fallbacks run, since they read resources through it. It also holds a PublishSubject that
 * getSubject returns.
 */
package app.selection;

import android.content.Context;

import com.itv.tv.platform.R;
import com.symerex.client.rest.data.Vid;

import app.tvcontroller.StringUtils;
import app.guide.ui.Base64Decoder;
import app.guide.ui.PreferenceStore;
import app.codec.ObfuscatedStringDecoder;

import rx.subjects.PublishSubject;

public class VidManager {
    public final ObfuscatedStringDecoder decoder = new ObfuscatedStringDecoder(Base64Decoder.INSTANCE);
    public Context context;
    public StringPair decoderConfig;
    public static VidManager instance;
    public PublishSubject<Boolean> changes = PublishSubject.create();

    /** True once the user has selected a provider (Vid). */
    public boolean isVidSelected() {
        return PreferenceStore.getInstance().getSelectedVid() != null;
    }

    /** Tells when the selected provider changes. */
    public PublishSubject<Boolean> getSubject() {
        return changes;
    }

    public static VidManager getInstance() {
        if (instance == null) {
            instance = new VidManager();
        }
        return instance;
    }

    public String getCarrier() {
        Vid vid = PreferenceStore.getInstance().getSelectedVid();
        // Example: a selected Vid with a blank carrier still gets the default carrier string, the
        // same as having no Vid at all.
        return vid != null ? StringUtils.isNotBlank(vid.carrier) ? vid.carrier : context.getString(R.string.default_config_carrier) : context.getString(R.string.default_config_carrier);
    }

    public String getProduct() {
        Vid vid = PreferenceStore.getInstance().getSelectedVid();
        return vid != null ? StringUtils.isNotBlank(vid.product) ? vid.product : context.getString(R.string.default_config_product) : context.getString(R.string.default_config_product);
    }

    public String getDisplayName() {
        Vid vid = PreferenceStore.getInstance().getSelectedVid();
        // Unlike the other getters, a missing Vid or a blank display name yields null rather than
        // a resource default.
        return (vid == null || !StringUtils.isNotBlank(vid.display_name)) ? null : vid.display_name;
    }

    public String getVersion() {
        Vid vid = PreferenceStore.getInstance().getSelectedVid();
        return vid != null ? StringUtils.isNotBlank(vid.version) ? vid.version : context.getString(R.string.default_config_version) : context.getString(R.string.default_config_version);
    }

    public static class StringPair {
        public final String key;
        public final String cipher;

        public StringPair(String key, String cipher) {
            this.key = key;
            this.cipher = cipher;
        }
    }
}
