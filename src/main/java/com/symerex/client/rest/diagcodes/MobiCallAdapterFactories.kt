package com.symerex.client.rest.diagcodes

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

/**
 * Adds the call adapters every Mobi REST client uses: the RxJava 1 adapter, so that service
 * methods may return Observable, Single or Completable as well as Call.
 */
fun addMobiCallAdapterFactories(builder: Retrofit.Builder): Retrofit.Builder =
    builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
