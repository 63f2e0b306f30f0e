package app.network.interceptor

import app.tvcontroller.StringUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.HashMap

class QueryParamNormalizingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val url = request.url

        val queryParams = url.queryParameterNames
        // With zero or one parameter there is nothing to reorder, so the request is sent as is.
        if (StringUtils.isEmpty(queryParams) || queryParams.size == 1) return chain.proceed(request)

        // alphabetize query params
        val sortedQueryParams = queryParams.toSortedSet()

        // remove & store query params from url
        val paramsMap = HashMap<String, List<String?>>()
        val builder = url.newBuilder()
        for (param in sortedQueryParams) {
            // Values are captured before removal, since removeAllQueryParameters drops every value
            // for that name.
            paramsMap[param] = url.queryParameterValues(param)
            builder.removeAllQueryParameters(param)
        }

        // add back in alphabetized order
        if (StringUtils.isNotEmpty(paramsMap)) {
            for (param in sortedQueryParams) {
                // Each name is added back with every one of its values, in their original order.
                paramsMap[param]?.forEach { builder.addQueryParameter(param, it) }
            }
        }

        return chain.proceed(
                request.newBuilder().url(builder.build()).build())
    }
}
