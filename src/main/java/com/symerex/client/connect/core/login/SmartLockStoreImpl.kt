/*
 * Adapts Google's Credentials API tasks to RxJava. Retrieve requests password credentials and
 * emits the saved id and password. Store, delete and disableAutoSignIn complete when their task
 * succeeds and error with its exception when it fails. Store and delete build the Credential from
 * a name and password through the injected builder.
 */
package com.symerex.client.connect.core.login

import android.app.Activity
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.tasks.Task
import rx.Completable
import rx.Single

/**
 * The SmartLock store over Google's Credentials API.
 */
class SmartLockStoreImpl(
    private val activity: Activity,
    private val client: CredentialsClient,
    private val credentialBuilder: (username: String, password: String) -> Credential
) : SmartLockStore {

    /**
     * Inside Single.create the request is sent anew for each subscription, not when retrieve is
     * called.
     */
    override fun retrieve(): Single<UserCredentials> = Single.create { subscriber ->
        client.request(CredentialRequest.Builder().setPasswordLoginSupported(true).build())
            .addOnSuccessListener { response ->
                val credential = response.credential
                subscriber.onSuccess(UserCredentials(credential.id, credential.password))
            }
            .addOnFailureListener { subscriber.onError(it) }
    }

    override fun store(username: String, password: String): Completable =
        client.save(credentialBuilder(username, password)).toCompletable()

    override fun delete(username: String, password: String): Completable =
        client.delete(credentialBuilder(username, password)).toCompletable()

    override fun disableAutoSignIn(): Completable = client.disableAutoSignIn().toCompletable()

    /**
     * Here the task is already running when it is wrapped, because client.save, client.delete or
     * client.disableAutoSignIn ran first. Subscribing only attaches the listeners, so the client
     * call happens even if nothing subscribes.
     */
    private fun Task<Void>.toCompletable(): Completable = Completable.fromEmitter { emitter ->
        addOnSuccessListener { emitter.onCompleted() }
        addOnFailureListener { emitter.onError(it) }
    }
}
