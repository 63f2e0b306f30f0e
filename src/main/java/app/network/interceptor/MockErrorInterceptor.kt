/*
 * Applies the mock-error preference overrides once, at construction. It then passes each request
 * through and returns the real response unchanged.
 */
package app.network.interceptor

import app.flags.overrides.PrefOverrides
import com.itv.tv.platform.R
import okhttp3.Interceptor
import okhttp3.Response

class MockErrorInterceptor : Interceptor {
    init {
        PrefOverrides.applyString(R.string.pref_config_mock_error_url)
        PrefOverrides.applyInt(R.string.pref_config_mock_error_code)
        PrefOverrides.applyString(R.string.pref_config_mock_response_error_code)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request)
    }
}
