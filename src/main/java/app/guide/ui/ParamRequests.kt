package app.guide.ui

import app.search.results.ParamRequest

/** Sets a request parameter; a null value removes it. */
fun ParamRequest.put(key: String, value: String?) = setParam(key, value)

fun ParamRequest.putInt(key: String, value: Int) = setParam(key, value.toString())
