package app.guide.ui

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class RequestParams {
        private val params = HashMap<String, String>()
        private val configParams = HashMap<String, String>()

        /**
         * Puts key value pair to request parameters map.
         *
         * @param key   A parameter key.
         * @param value A parameter value.
         */
        fun putParam(key: String, value: String) {
            params[key] = value
        }

        /**
         * Puts key value pair to request parameters map.
         *
         * @param key   A parameter key.
         * @param value A parameter value.
         */
        fun putConfigParam(key: String, value: String) {
            configParams[key] = value
        }

        /**
         * Builds final map of parameters. Base64 encode configParams map and put this result to params.
         * If configParams contains elements, they are converted to '&' key '=' value '&' order
         * and encoded with UTF8, after that base64.
         *
         * @return final map of parameters with base64 encoded configParams as separate key value pair.
         */
        fun buildParams(): Map<String, String> {
            // Works on a copy, so params stays unchanged and each call rebuilds the result.
            val paramsMap = HashMap<String, String>()
            paramsMap.putAll(params)

            // Device params always lead, so config_params is sent even when configParams is empty.
            val retVal = StringBuilder(ContentUtils.buildDeviceParams())
            if (configParams.isNotEmpty()) {
                for ((key, value) in configParams) {
                    // Only values are URL-encoded, so spaces become '+'. Keys are appended as they
                    // are.
                    retVal.append("&").append(key).append("=")
                    try {
                        retVal.append(URLEncoder.encode(value, "UTF-8"))
                    } catch (e: UnsupportedEncodingException) { //never happens
                        retVal.append(value)
                    }
                }
            }

            val base64WithoutPadding = 10
            // Kotlin's toByteArray encodes as UTF-8 before Base64.
            val encodedConfig = Base64.encodeToString(retVal.toString().toByteArray(), base64WithoutPadding)
            // Overwrites any entry the caller added under config_params.
            paramsMap["config_params"] = encodedConfig
            return paramsMap
        }
    }
