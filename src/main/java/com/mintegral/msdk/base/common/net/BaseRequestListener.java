package com.mintegral.msdk.base.common.net;

/** The base of the SDK's request listeners. */
public abstract class BaseRequestListener<T> implements RequestListener<T> {
}
