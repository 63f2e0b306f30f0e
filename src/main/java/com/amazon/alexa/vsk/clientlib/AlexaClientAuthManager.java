/*
 * Drives LWA authorization for the client library through a small state machine: IDLE, INITED,
 * GET_TOKEN, LOGIN and AUTHENTICATED. onActivityStart builds the request context and, once 10 s
 * have passed since the last state change, asks for a token with getTokenListener. Failures go to
 * scheduleRegistrationRetry, which posts RequestContextCreationRunner to issue an interactive
 * authorize request whose outcome reaches loginListener. Reaching AUTHENTICATED through setState
 * starts the event thread once and posts a discovery event, and a background thread refreshes the
 * token hourly, with refreshLock making refreshAccessToken wait for refreshTokenListener. The
 * listeners, the runner, failureCount and registrationPending are static, so the most recently
 * constructed instance owns the listeners and all instances share the retry bookkeeping.
 */
package com.amazon.alexa.vsk.clientlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager$2;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory$GenericScope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.amazon.identity.auth.device.authorization.InternalAuthManager;
import com.amazon.identity.auth.device.authorization.InternalAuthManager$1;
import com.amazon.identity.auth.device.authorization.api.AuthzConstants$BUNDLE_KEY;
import com.amazon.identity.auth.device.interactive.RequestSourceActivityWrapper;
import com.amazon.identity.auth.device.interactive.RequestSourceContextWrapper;
import com.amazon.identity.auth.device.interactive.RequestSourceFragmentActivityWrapper;
import com.amazon.identity.auth.device.thread.ThreadUtils;
import com.amazon.identity.auth.device.utils.LWAConstants$AUTHORIZE_BUNDLE_KEY;
import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.FragmentActivity;
import util.log.Logger;

/**
 * Authentication module for Amazon Alexa Client Lib
 *
 * This module is responsible for handling all operations related to
 * authentication through Login with Amazon (LWA) Authentication Service.
 * 
 */
final public class AlexaClientAuthManager implements AlexaClientManager.AuthManager {
  /**
   * Counts LWA failures; scheduleRegistrationRetry increments it and gives up at 5, while entering
   * AUTHENTICATED or any LwaRefreshTokenListener.a call resets it to 0.
   */
  public static int failureCount;

  /**
   * Static so the static scheduleRegistrationRetry can reach requestContextCreationRunner; each
   * constructor call replaces all four with objects bound to the new instance.
   */
  public static LwaLoginListener loginListener;
  public static LwaGetTokenListener getTokenListener;
  public static LwaRefreshTokenListener refreshTokenListener;
  public static RequestContextCreationRunner requestContextCreationRunner;

  /**
   * True while a RequestContextCreationRunner is queued or waiting for a context; it keeps a
   * second retry from being posted, and clearing it makes a queued run return without doing
   * anything.
   */
  public static AtomicBoolean registrationPending = new AtomicBoolean(false);
  /**
   * Built once by ensureRequestContext and then reused; loginListener is registered on it for
   * authorize requests.
   */
  public RequestContext requestContext;

  public String accessToken;  // keeps auth (access) token

  public int state = STATE_IDLE;
  /**
   * elapsedRealtime of the last setState call; it starts at 0, so onActivityStart's first 10 s
   * check measures time since boot.
   */
  public long stateChangedAt;
  /**
   * elapsedRealtime when the current token was stored or confirmed; the refresher thread compares
   * it against HOUR.
   */
  public long tokenObtainedAt;
  /**
   * Fair semaphore with one permit; refreshAccessToken takes it before the request, then blocks on
   * a second acquire until a refresh listener callback releases it.
   */
  public Semaphore refreshLock;
  public AlexaClientAuthMockLWAService lwaService;

  /**
   * Each construction also starts another refresher thread, which loops for the life of the
   * process.
   */
  public AlexaClientAuthManager() {
    loginListener = new LwaLoginListener(this);
    getTokenListener = new LwaGetTokenListener(this);
    refreshTokenListener = new LwaRefreshTokenListener(this);
    requestContextCreationRunner = new RequestContextCreationRunner(this);

    refreshLock = new Semaphore(1, true);
    lwaService = new AlexaClientAuthMockLWAService();

    new LwaTokenAutoRefresherTask(this).start();
  }

  // AuthManager Interface Implementations
  public void onActivityStart(Activity activity) {
    // From IDLE this sets state to INITED directly rather than through setState, so stateChangedAt
    // keeps its earlier value.
    if (state == STATE_IDLE) {  // create
      if (state == STATE_IDLE) {
        Logger.log(tag, "onCreate");

        ensureRequestContext();
        state = STATE_INITED;
      }
    }

    // Moving to GET_TOKEN before the call keeps a repeated activity start from sending a second
    // request. Example: last change at 5,000 ms, call at 12,000 ms gives 7,000 and is skipped; at
    // 15,000 ms it proceeds.
    if (state == STATE_INITED &&
        SystemClock.elapsedRealtime() - stateChangedAt >= SECOND * 10) { // start
      Logger.log(tag, "onStart");
      Context appContext = AlexaClientManager.AlexaClientManagerHolder.INSTANCE.context;

      Scope[] scopes = getScopes();
      setState(STATE_GET_TOKEN);
      AuthorizationManager.a(appContext,
          scopes,
          getTokenListener);
    }
  }

  private final static String tag = "AlexaClientAuthManager";

  /**
   * Returns false only when the manager has no context yet; otherwise builds requestContext on
   * first use and returns true, leaving an existing one untouched.
   */
  public final boolean ensureRequestContext() {
    AlexaClientManager manager = AlexaClientManager.AlexaClientManagerHolder.INSTANCE;

    if (manager.context == null) {
      return false;
    }

    if (requestContext == null) {
      Logger.log(tag, "LWA requestContext created!");
      Context appContext = manager.context;
      // Android has at least 2 type of Context (Application scope, Activity scope).
      // To correctly bind especially FragmentActivity, an instance of FragmentActivity
      // is passed to RequestContext through RequestSourceFragmentActivityWrapper.
      if (appContext instanceof FragmentActivity) { // Check if parent class is FragmentActivity
        FragmentActivity fragmentActivity = (FragmentActivity) appContext;
        requestContext = RequestContext.a(new RequestSourceFragmentActivityWrapper(fragmentActivity));
      } else if(appContext instanceof Activity) {
        Activity activity = (Activity) appContext;
        requestContext = RequestContext.a(new RequestSourceActivityWrapper(activity));
      } else {
        requestContext = RequestContext.a(new RequestSourceContextWrapper(appContext));
      }

      // Register the login listener for authorize requests of this request context
      RequestContext context = requestContext;
      if (loginListener == null) {
        throw new IllegalArgumentException("listener must be non-null");
      }
      MAPLog.c("com.amazon.identity.auth.device.api.workflow.RequestContext",
          "RequestContext " + context.a_4 + ": registerListener for of request type "
              + "com.amazon.identity.auth.device.authorization.request.authorize",
          "listener=" + loginListener);
      // Locks on context.c while fetching or creating the listener set for the authorize request
      // type; being a HashSet, a repeated add of the same listener changes nothing.
      synchronized (context.c) {
        Set listeners = context.c.get("com.amazon.identity.auth.device.authorization.request.authorize");
        if (listeners == null) {
          listeners = new HashSet<>();
          context.c.put("com.amazon.identity.auth.device.authorization.request.authorize", listeners);
        }
        listeners.add(loginListener);
      }
    }
    return true;
  }

  /**
   * Builds a new array of the same two scopes on every call; the token fetch, the refresh and the
   * interactive authorize all use it.
   */
  public final Scope[] getScopes() {
    return new Scope[]{
        new ScopeFactory$GenericScope("alexa::async_event:write"),

        new ScopeFactory$GenericScope("alexa::skill:proactive_enablement")
    };
  }

  /**
   * Millisecond units; HOUR works out to 3,600,000, well inside int range.
   */
  private final static int SECOND = 1000;
  private final static int MINUTE = 60 * SECOND;
  private final static int HOUR = 60 * MINUTE;

  public final void setState(int newState) {
    state = newState;
    stateChangedAt = SystemClock.elapsedRealtime();

    // Entering AUTHENTICATED clears the retry bookkeeping and posts a discovery event every time,
    // including after a login retry.
    if (state == STATE_AUTHENTICATED) {
      failureCount = 0;
      registrationPending.set(false);

      AlexaClientEventManager eventManager =
          (AlexaClientEventManager) AlexaClientManager.AlexaClientManagerHolder.INSTANCE.eventManager;
      // start the event sending thread only once
      if (!AlexaClientEventManager.started.getAndSet(true)) {
        new Thread(eventManager).start();
      }
      AlexaClientEventManager.postDiscoveryEvent();
    }
  }

  // Authentication states
  private final static int STATE_IDLE = 0;
  private final static int STATE_INITED = 1;
  private final static int STATE_GET_TOKEN = 2;
  private final static int STATE_LOGIN = 3;
  private final static int STATE_AUTHENTICATED = 4;

  /**
   * Requests to re-new the Access Token
   */
  public synchronized boolean refreshAccessToken() {
    // Returns false while a login retry is pending or when not authenticated; otherwise returns
    // true once the refresh callback has released the lock, whatever its outcome.
    if (registrationPending.get() || state != STATE_AUTHENTICATED) {
      return false;
    }

    try {
      // Takes the single permit so the second acquire below blocks until LwaRefreshTokenListener
      // releases it from a() or b().
      refreshLock.acquire();
    } catch (InterruptedException ex) {}

    Scope[] scopes = getScopes();
    Context appContext = AlexaClientManager.AlexaClientManagerHolder.INSTANCE.context;

    Logger.log(tag, "Try to refresh the LWA access token.");
    AuthorizationManager.a(appContext,
        scopes,
        refreshTokenListener);

    // Waits for the callback's release, then hands the permit back in finally so the next refresh
    // finds it available.
    try {
      refreshLock.acquire();
    } catch (InterruptedException ex) {}
    finally {
      refreshLock.release();
    }

    return true;
  }

  /**
   * Polls every 5 s; once the token is at least an hour old it requests a refresh and sleeps 50 s
   * more. Example: token stored at 100,000 ms, check at 3,700,000 ms gives 3,600,000, which
   * triggers a refresh.
   */
  public static class LwaTokenAutoRefresherTask extends Thread {
    public AlexaClientAuthManager am;
    public LwaTokenAutoRefresherTask(AlexaClientAuthManager authManager) {
      am = authManager;
    }

    @Override
    public void run() {
      while (true) {
        try {
          Thread.sleep( SECOND * 5);
        } catch (InterruptedException ex) {}

        boolean isAuthenticated = am.state == STATE_AUTHENTICATED;

        if (isAuthenticated) {
          // check auth token expiration date
          final long nowAt = SystemClock.elapsedRealtime();
          if (nowAt - am.tokenObtainedAt >= HOUR) {
            Logger.log(tag, "Access Token is expired. Try to refresh it in background.");
            am.refreshAccessToken();

            try {
              Thread.sleep(SECOND * 50);
            } catch (InterruptedException ex) {}
          }
        }
      }
    }
  }

  /**
   * Receives the outcome of onActivityStart's token request; a null f or a b() call counts a
   * failure and schedules the interactive retry.
   */
  public static class LwaGetTokenListener implements Listener {
    public AlexaClientAuthManager am;

    public LwaGetTokenListener(AlexaClientAuthManager authManager) {
      am = authManager;
    }

    @Override
    public void a(Object o) {
      AuthorizeResult result = (AuthorizeResult) o;

      if (result.f != null) {
        // The token and its time are stored before setState, so the discovery event posted there
        // and the refresher thread see the new values.
        am.tokenObtainedAt = SystemClock.elapsedRealtime();
        am.accessToken = result.f;
        Logger.log(tag, "LWA#getToken() success");
        am.setState(STATE_AUTHENTICATED);
      } else {
        Logger.log(tag, "LWA#getToken() failed");
        RequestContextCreationRunner.scheduleRegistrationRetry();
      }
    }

    @Override
    public void b(Object o) {
      AuthError error = (AuthError) o;
      Logger.log(tag, "LWA#getToken() error" + error.toString());
      RequestContextCreationRunner.scheduleRegistrationRetry();
    }
  }

  /**
   * Registered on requestContext, so it receives the outcome of the runner's interactive
   * authorize. b() returns to INITED and schedules another retry; g() returns to INITED without
   * one, leaving onActivityStart to ask for a token again once 10 s have passed.
   */
  public static class LwaLoginListener extends AuthorizeListener {
    public AlexaClientAuthManager am;

    public LwaLoginListener(AlexaClientAuthManager authManager) {
      am = authManager;
    }

    @Override
    public void a(AuthorizeResult result) {
      am.accessToken = result.f;
      Logger.log(tag, "LWA#authorize() success");
      am.tokenObtainedAt = SystemClock.elapsedRealtime();
      am.setState(STATE_AUTHENTICATED);
    }

    @Override
    public void b(AuthError error) {
      Logger.log(tag, "LWA#authorize() error" + error.toString());
      am.setState(STATE_INITED);
      RequestContextCreationRunner.scheduleRegistrationRetry();
    }

    @Override
    public void g(AuthCancellation cancellation) {
      Logger.log(tag, "LWA#authorize() canceled");
      am.setState(STATE_INITED);
    }
  }

  /**
   * Completes refreshAccessToken's wait: a() and b() each release refreshLock once.
   */
  public static class LwaRefreshTokenListener implements Listener {
    public AlexaClientAuthManager am;

    public LwaRefreshTokenListener(AlexaClientAuthManager authManager) {
      am = authManager;
    }

    @Override
    public void a(Object o) {
      AuthorizeResult result = (AuthorizeResult) o;
      String newToken = result.f;
      // An empty result keeps the old token and its age, so the refresher tries again on its next
      // pass; a matching token only restarts the hour. All three outcomes then clear failureCount
      // and the pending flag.
      if (TextUtils.isEmpty(newToken)) {
        Logger.error(tag, "Error while refreshing access token!");
      } else if (am.accessToken.equals(newToken)) {
        am.tokenObtainedAt = SystemClock.elapsedRealtime();
        Logger.log(tag, "Access token refreshed: No changes!");
      } else {
        am.accessToken = newToken;
        am.tokenObtainedAt = SystemClock.elapsedRealtime();
        Logger.log(tag, "Access Token refresh success");
      }

      failureCount = 0;
      registrationPending.set(false);

      am.refreshLock.release();
    }

    @Override
    public void b(Object o) {
      AuthError error = (AuthError) o;
      Logger.error(tag, "LWA access token refresh failed: " + error.toString());
      // The retry sets registrationPending, so refreshAccessToken returns false until the runner
      // clears it.
      RequestContextCreationRunner.scheduleRegistrationRetry();
      am.refreshLock.release();
    }
  }

  /**
   * Recovery path queued on AlexaClientEventManager.handler after failures: it rebuilds the
   * request context and then issues an interactive authorize request itself.
   */
  public static class RequestContextCreationRunner implements Runnable {
    public AlexaClientAuthManager am;

    public RequestContextCreationRunner(AlexaClientAuthManager authManager) {
      am = authManager;
    }

    /**
     * Counts the failure first, so the fifth one logs and stops without scheduling. The delay
     * grows linearly: failureCount 1 waits 10,000 ms, 3 waits 30,000 ms, 4 waits 40,000 ms.
     */
    public static void scheduleRegistrationRetry() {
      failureCount++;

      if (failureCount >= 5) {
        Logger.error(tag, "LWA authentication failed. Voice service will not be available!");
        return;
      }

      if (registrationPending.get()) {
        return;
      }

      registrationPending.set(true);
      final long delay = 10 * SECOND * failureCount;
      Logger.error(tag, "Register LWA authentication after " + delay / 1000 + " seconds");
      AlexaClientEventManager.handler.postDelayed(requestContextCreationRunner, delay);
    }

    @Override
    public void run() {
      // The flag is cleared by setState(AUTHENTICATED) or a refresh result, so a success after
      // queuing stops this run here.
      if (!registrationPending.get()) {
        Logger.error(tag, "RequestContext creation is cancelled.");
        return;
      }

      // With no context it retries every 3 s and leaves registrationPending set, so no other retry
      // is scheduled meanwhile.
      if (!am.ensureRequestContext()) {
        Logger.error(tag, "Can't create RequestContext for LWA since there's no Main Activity yet.\n"
            + "Waiting until MainActivity recreated!");
        AlexaClientEventManager.handler.postDelayed(requestContextCreationRunner, SECOND * 3);
        return;
      }

      // Cleared before the request so a failure reported to loginListener can schedule a new
      // retry.
      registrationPending.set(false);
      Logger.log(tag, "RequestContext re-created.");

      am.setState(STATE_LOGIN);
      Logger.log(tag, "doLogin");
      Scope[] scopes = am.getScopes();
      RequestContext requestContext = am.requestContext;

      // Interactive authorize request for the scopes, without progress dialog
      Logger.log(AlexaClientAuthMockLWAService.TAG, "LWA Authentication: call Authorize...");
      if (requestContext == null) {
        throw new IllegalArgumentException("A RequestContext is necessary for making interactive requests");
      }
      AuthorizeRequest request = new AuthorizeRequest(requestContext);
      // Copies the scopes into the request and sets both flag fields false; i is later passed as
      // the progress option.
      Collections.addAll(request.g, scopes);
      request.j = false;
      request.i = false;

      Context context = request.f.b.getContext();
      Log.i("com.amazon.identity.auth.device.api.authorization.AuthorizationManager",
          context.getPackageName() + " calling authorize");
      List<Scope> requestScopes = request.g;
      int size = requestScopes.size();
      String[] scopeNames = new String[size];
      JSONObject scopeData = new JSONObject();
      // Collects each scope name in order and, for scopes whose a() is non-null, adds that value
      // to a JSON object under the name; a serialization failure is logged and that scope's data
      // is skipped.
      for (int i = 0; i < size; i++) {
        Scope scope = requestScopes.get(i);
        String name = scope.getName();
        scopeNames[i] = name;
        if (scope.a() != null) {
          try {
            scopeData.put(name, scope.a());
          } catch (JSONException ex) {
            MAPLog.d("com.amazon.identity.auth.device.api.authorization.AuthorizationManager",
                "Unable to serialize scope data for scope \"" + name + "\"",
                scope.a().toString(), ex);
          }
        }
      }

      // Scope data goes in only when at least one scope supplied some, and the auth-code flag only
      // for the AUTHORIZATION_CODE grant type; the access token is always requested back.
      Bundle options = new Bundle();
      if (scopeData.length() > 0) {
        options.putString(AuthzConstants$BUNDLE_KEY.SCOPE_DATA.val, scopeData.toString());
      }
      if (request.h == AuthorizeRequest.GrantType.AUTHORIZATION_CODE) {
        options.putBoolean(AuthzConstants$BUNDLE_KEY.GET_AUTH_CODE.val, true);
      }
      options.putBoolean(LWAConstants$AUTHORIZE_BUNDLE_KEY.RETURN_ACCESS_TOKEN.val, true);
      options.putBoolean(LWAConstants$AUTHORIZE_BUNDLE_KEY.SHOW_PROGRESS.val, request.i);

      InternalAuthManager internalAuthManager = InternalAuthManager.a(context);
      AuthorizationManager$2 authorizeCallback = new AuthorizationManager$2(context, request);
      // getScopes supplies two scopes, so size is 2 here; an empty list would throw before
      // anything is scheduled.
      if (size == 0) {
        throw new IllegalArgumentException("scopes must not be null or empty!");
      }
      Log.i("com.amazon.identity.auth.device.authorization.InternalAuthManager",
          context.getPackageName() + " calling authorize: scopes=" + Arrays.toString(scopeNames));
      // run() ends after handing the task, callback and options to ThreadUtils.b.
      ThreadUtils.b.execute(new InternalAuthManager$1(internalAuthManager, context, authorizeCallback,
          options, request, scopeNames));
    }
  }

  /** 0 until the first activity is created and the request context set up (initialize), then 1. */
  public int activityState;

  /**
   * The result of ensureRequestContext is discarded, so with no manager context nothing is built
   * and a later call must try again.
   */
  public void initialize() {
    ensureRequestContext();
  }

  /**
   * True only in AUTHENTICATED; a refresh does not change state, so it stays true while one runs.
   */
  public boolean isLwaAuthorized() {
    return state == STATE_AUTHENTICATED;
  }

  /**
   * Can be null before the first success, and older than an hour if refreshes keep failing.
   */
  public String getAccessToken() {
    return accessToken;
  }
}
