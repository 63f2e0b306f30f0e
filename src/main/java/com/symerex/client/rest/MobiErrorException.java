/*
 * Carries a server error's code, message and detail together with a diagnostic code. It also
 * supplies RxJava error handlers that log each failure and re-emit it. Before re-emitting, a
 * Retrofit HttpException is converted through MobiRestUtility, and any other error passes through
 * unchanged.
 */
package com.symerex.client.rest;

import com.symerex.client.rest.diagcodes.DiagnosticCodeProvider;
import com.symerex.platform.core.dto.ErrorWrapper;

import app.tvcontroller.StringUtils;

import org.slf4j.LoggerFactory;

import rx.Completable;
import rx.functions.Func1;
import rx.Observable;
import rx.Single;

import java.util.Objects;

import org.slf4j.Logger;

import retrofit2.HttpException;

public class MobiErrorException extends Exception implements DiagnosticCodeProvider {


    private static final long serialVersionUID = -5843356168950985271L;
    public ErrorWrapper mErrorWrapper;
    /**
     * -1 means no HTTP status has been set; httpErrorCode(int) replaces it and returns this for
     * chaining.
     */
    private int httpErrorCode = -1;
    private static final Logger sLogger = LoggerFactory.getLogger(MobiErrorException.class.getName());

    private Integer mDiagnosticCode;


    public MobiErrorException(ErrorWrapper errorWrapper, Throwable e) {
        // Copies into a new wrapper so later changes to the argument do not reach this exception.
        // Nulls become "", so the three getters start out non-null. A null errorWrapper throws
        // NullPointerException.
        mErrorWrapper = new ErrorWrapper();
        mErrorWrapper.f = errorWrapper.f != null ? errorWrapper.f : "";
        mErrorWrapper.g = errorWrapper.g != null ? errorWrapper.g : "";
        mErrorWrapper.h = errorWrapper.h != null ? errorWrapper.h : "";
        mDiagnosticCode = RestUtil.diagnosticCode(e);
    }

    public static Completable toCompletableError(Throwable throwable) {
        logThrowable(throwable);
        if (throwable instanceof HttpException) {
            return Completable.error(MobiRestUtility.convertHttpException((HttpException) throwable));
        } else {
            // A null throwable is not an HttpException and ends up here, where requireNonNull
            // throws NullPointerException instead of returning an error Completable.
            Objects.requireNonNull(throwable);
            return Completable.error(throwable);
        }
    }

    private static void logThrowable(Throwable throwable) {
        sLogger.error(StringUtils.getStackTrace(throwable));
    }

    public static Func1<Throwable, ? extends Completable> translateHttpExceptionCompleteable() {
        return MobiErrorException::toCompletableError;
    }

    /**
     * Meant for onErrorResumeNext: the stream stays failed, with an HttpException converted and
     * other errors passed on. valueType lets the caller fix T.
     */
    public static <T> Func1<Throwable, ? extends Observable<? extends T>> translateHttpExceptionObservable(final Class<T> valueType) {
        return throwable -> {
            logThrowable(throwable);
            if (throwable instanceof HttpException) {
                return Observable.error(MobiRestUtility.convertHttpException((HttpException) throwable));
            }
            return Observable.error(throwable);
        };
    }

    public static <T> Func1<Throwable, ? extends Single<? extends T>> translateHttpExceptionSingle(final Class<T> valueType) {
        return throwable -> {
            logThrowable(throwable);
            if (throwable instanceof HttpException) {
                return Single.error(MobiRestUtility.convertHttpException((HttpException) throwable));
            }
            return Single.error(throwable);
        };
    }

    @Override
    public Integer getDiagnosticCode() {
        return mDiagnosticCode;
    }

    public String getErrorCode() {
        return mErrorWrapper.f;
    }

    public String getErrorDetail() {
        return mErrorWrapper.h;
    }

    public String getErrorMessage() {
        return mErrorWrapper.g;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    public MobiErrorException httpErrorCode(int errorCode){
        this.httpErrorCode = errorCode;
        return this;
    }

    @Override
    public String toString() {
        // Shows only the diagnostic code, not the server's code, message or detail.
        return "Diagnostic Code = " + mDiagnosticCode;
    }


}
