package com.mintegral.msdk.base.common.net.response;

/** One HTTP header of a response. */
public final class Header {
    public final String name;
    public final String value;

    /**
     * Headers built by JsonRequest never have a null name.
     */
    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
